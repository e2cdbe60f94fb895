// Stand-in for the XListView library's load-more listener: called when the list is pulled up at
// its end.
package me.maxwin.view;

public interface IXListViewLoadMore {

	void onLoadMore();
}
