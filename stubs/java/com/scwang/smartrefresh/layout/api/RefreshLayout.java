// Stand-in for SmartRefreshLayout's com.scwang.smartrefresh.layout.api.RefreshLayout (not served by Maven Central);
// written from this app's callers.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
