/*
 * Places route-guidance markers on a map overlay that exists once per process. The batch method
 * clears the overlay. For each point it packs the coordinates and the up/down icon resource ids
 * from c.a into a Bundle and passes it to the single-marker method. That method renders an
 * inflated two-image layout into a bitmap and adds it at that position. The Context passed in must
 * be an Activity, since the layout is inflated through it.
 */
package com.baidu.platform.comapi.wnplatform.g;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.bikenavi.model.RouteGuideKind;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.baidu.platform.comapi.walknavi.c_2;
import com.baidu.platform.comapi.walknavi.f.a.c;
import com.meldebex.main.R;

public class a extends ItemizedOverlay
{
  private Context e = null;
  private ImageView d = null;
  private View b = null;
  private ImageView c_3 = null;

  /**
   * Returns the one instance held by a_2, which the JVM builds when a_2 is first loaded, that is,
   * on the first call here.
   */
  public static a b()
  {
    return a_2.a;
  }

  private a()
  {
    super(null, c_2.a().t().a());
  }

  public void c()
  {
    removeAll();
  }

  /**
   * x and y are read as longitude and latitude, and y and type need at least x.length entries. The
   * overlay is emptied first, so each call replaces the markers of the previous one.
   */
  public void a(Context context, int[] x, int[] y, int[] type)
  {
    this.e = context;
    Bundle bundle = new Bundle();
    removeAll();
    for (int i = 0; ; i++)
    {
      if (i >= x.length)
        return;
      // One Bundle is reused for every point; each pass overwrites all four keys before the call
      // below.
      bundle.putDouble("x", x[i]);
      bundle.putDouble("y", y[i]);
      // A type at or above the number of RouteGuideKind constants adds no marker for that point.
      if (type[i] >= RouteGuideKind.values().length)
        continue;
      int[] resIds = c.a(RouteGuideKind.values()[type[i]]);
      bundle.putInt("upResId", resIds[0]);
      bundle.putInt("downResId", resIds[1]);
      a(context, bundle);
    }
  }

  public void a(Context context, Bundle bundle)
  {
    double lng = bundle.getDouble("x");
    double lat = bundle.getDouble("y");
    int upResId = bundle.getInt("upResId");
    int downResId = bundle.getInt("downResId");
    new GeoPoint(lat, lng);
    LatLng latLng = new LatLng(lat, lng);
    MarkerOptions markerOptions = new MarkerOptions();
    BitmapDescriptor descriptor = a(context, upResId, downResId);
    if (descriptor == null)
      return;
    markerOptions.icon(descriptor);
    markerOptions.position(latLng);
    addItem(markerOptions);
  }

  private BitmapDescriptor a(Context context, int upResId, int downResId)
  {
    BitmapDescriptor descriptor = null;
    try
    {
      Bitmap bitmap;
        // If context is not an Activity this cast throws, the catch leaves the result null and the
        // caller adds no marker.
        b = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_route_guide_icon, null);
        c_3 = ((ImageView)b.findViewById(R.id.up_icon));
        c_3.setImageResource(upResId);
        d = ((ImageView)b.findViewById(R.id.down_icon));
        d.setImageResource(downResId);
        b.setDrawingCacheEnabled(true);
        // Both specs use mode 0 (UNSPECIFIED), so the view takes its natural size; layout must
        // follow so the drawing cache has nonzero bounds.
        b.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        b.layout(0, 0, b.getMeasuredWidth(), b.getMeasuredHeight());
        b.buildDrawingCache();
        bitmap = b.getDrawingCache();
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
  private static class a_2
  {
    static final a a = new a();
  }
}
