/*
 * Stand-in for Baidu map search (com.baidu.mapapi.search.sug.SuggestionResult): places whose
 * names match a keyword; null when none does.
 */
package com.baidu.mapapi.search.sug;

import java.util.List;

public class SuggestionResult {

	/** One suggested place name. */
	public static class SuggestionInfo {
		public String key;
		public String city;
		public String district;
	}

	List<SuggestionInfo> mSuggestions;

	public List<SuggestionInfo> getAllSuggestions() {
		return mSuggestions;
	}
}
