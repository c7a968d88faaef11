package com.dalrario.kwik.search.result.user;

import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.result.KeywordPageList;
import com.dalrario.kwik.search.result.ResultTabFragment;
import com.dalrario.kwik.search.tracking.SearchReporter;

/** The Users tab: the users whose name matches the keyword. */
public class UserSearchFragment extends ResultTabFragment<QUser> {
  public UserSearchFragment() {
    super("user", R.layout.list_item_search_result_item_user, () -> new UserHolder("search_user"),
        () -> new KeywordPageList<>("user", response -> response.users,
            (response, keyword, type) ->
                SearchReporter.reportUsers(response.users, keyword, type)));
  }
}
