/*
 * Stand-in for Baidu map search (com.baidu.mapapi.search.sug.OnGetSuggestionResultListener).
 * Called on the main thread; a null result means the search failed.
 */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {

	void onGetSuggestionResult(SuggestionResult result);
}
