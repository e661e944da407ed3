/*
 * Places numbered or labelled waypoint markers on a single shared map overlay. The batch method
 * clears the overlay, then for each point passes coordinates and an index through a reused Bundle
 * to the single-marker method. That method logs the values, renders an inflated text-and-icon
 * layout into a bitmap and adds it at that position. The Context must be an Activity for the
 * inflation to succeed.
 */
package com.baidu.platform.comapi.wnplatform.g;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.baidu.platform.comapi.walknavi.c_2;
import com.baidu.platform.comapi.wnplatform.a_2;
import com.meldebex.main.R;

public class b extends ItemizedOverlay
{
  private Context e = null;
  private ImageView d = null;
  private TextView c = null;
  private View b_3 = null;

  public static b b()
  {
    return b.a.a;
  }

  private b()
  {
    super(null, c_2.a().t().a());
  }

  /**
   * y and seraize need at least x.length entries; every call replaces the markers added by the
   * previous call.
   */
  public void a(Context context, int[] x, int[] y, int[] seraize)
  {
    this.e = context;
    Bundle bundle = new Bundle();
    removeAll();
    for (int i = 0; ; i++)
    {
      if (i >= x.length)
        return;
      bundle.putDouble("x", x[i]);
      bundle.putDouble("y", y[i]);
      bundle.putInt("index", seraize[i]);
      a(context, bundle);
    }
  }

  private void a(Context context, Bundle bundle)
  {
    double lng = bundle.getDouble("x");
    double lat = bundle.getDouble("y");
    int index = bundle.getInt("index");
    com.baidu.platform.comapi.wnplatform.c.a.a("tag", "addItem:lng:" + lng + "lat:" + lat + "index:" + index);
    new GeoPoint(lat, lng);
    LatLng latLng = new LatLng(lat, lng);
    MarkerOptions markerOptions = new MarkerOptions();
    BitmapDescriptor descriptor = a(context, index);
    if (descriptor == null)
      return;
    markerOptions.icon(descriptor);
    markerOptions.position(latLng);
    addItem(markerOptions);
  }

  private BitmapDescriptor a(Context context, int index)
  {
    BitmapDescriptor descriptor = null;
    try
    {
      Bitmap bitmap;
        // A non-Activity context makes this cast throw, so the catch returns null and no marker is
        // added for that point.
        b_3 = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_waypoint_item, null);
        c = ((TextView)b_3.findViewById(R.id.overlay_item_name));
        d = ((ImageView)b_3.findViewById(R.id.overlay_item_icon));
        // When a_2.a().c() returns 2 the label shows the index, e.g. 3 becomes "3"; any other
        // value shows the fixed character 途 on every waypoint.
        if (a_2.a().c() == 2)
        {
          c.setText("" + index);
        }
        else
        {
          c.setText("途");
        }
        b_3.setDrawingCacheEnabled(true);
        // Mode 0 (UNSPECIFIED) lets the view size itself to its content before layout and caching.
        b_3.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        b_3.layout(0, 0, b_3.getMeasuredWidth(), b_3.getMeasuredHeight());
        b_3.buildDrawingCache();
        bitmap = b_3.getDrawingCache();
        descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        return descriptor;
    }
    catch (Exception ex)
    {
      // no icon is returned if the marker view cannot be rendered
    }
    return descriptor;
  }

  // lazily created singleton holder
  private static class a
  {
    static final b a = new b();
  }
}
