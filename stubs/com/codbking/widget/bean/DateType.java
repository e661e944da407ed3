// Stand-in for the PickTime library's DateType: which fields the date dialog picks (TYPE_ALL = date and time).
package com.codbking.widget.bean;

public enum DateType {
    TYPE_ALL
}
