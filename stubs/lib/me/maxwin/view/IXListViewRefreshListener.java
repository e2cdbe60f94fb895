// Stand-in for the XListView library's refresh listener: called when the list is pulled down.
package me.maxwin.view;

public interface IXListViewRefreshListener {

	void onRefresh();
}
