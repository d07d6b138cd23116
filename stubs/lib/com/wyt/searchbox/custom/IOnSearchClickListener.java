// Stand-in for the search box library (not served by Maven Central): receives the keyword the user searches for.
package com.wyt.searchbox.custom;

public interface IOnSearchClickListener {
    void OnSearchClick(String keyword);
}
