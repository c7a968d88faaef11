/*
 * Sends people-you-may-know events to the server as Base64-encoded protobuf PymkLog messages.
 * While attached to a RecyclerView, it reports newly shown list entries in batches. Callers report
 * views, follow results, dislikes, clicks and closing through the other log methods. Each message
 * carries the current user id, a client timestamp, an action code, and request info built from
 * scene, request id and, except on close, the page list's hasMore flag. User positions come from
 * indexOfUser searching the page list's items, and sending is fire-and-forget.
 */
package com.dalrario.kwik.pymk;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.protobuf.nano.MessageNano;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.pymk.list.PymkDataProvider;
import com.dalrario.kwik.log.list.ListShowLogger;
import com.dalrario.kwik.log.list.LogPageList;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.UserWorks;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.StringUtils;
import com.kuaishou.protobuf.client.log.pymk.PymkLog;
import com.kuaishou.protobuf.client.log.pymk.PymkPhotoInfo;
import com.kuaishou.protobuf.client.log.pymk.PymkRequestInfo;
import com.kuaishou.protobuf.client.log.pymk.PymkUserInfo;

import io.reactivex.internal.functions.Functions;

import java.util.List;

public class PymkLogger extends ListShowLogger<QUser> {
	/**
	 * scene and requestId fill the request info of every message; source and sessionId go only
	 * into the user entries of some log methods.
	 */
	private int scene;
	private String sessionId;
	private String source;
	private String requestId;

	public PymkLogger(int scene, String requestId, LogPageList listener) {
		super(listener);
		this.scene = scene;
		// Only the constructor turns a null request id into an empty string. The setter stores it
		// as given, and each message wraps it in emptyIfNull.
		this.requestId = StringUtils.emptyIfNull(requestId);
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * Logs the users of list (the logger's PymkDataProvider reads them) as they come into view,
	 * each once, until detach.
	 */
	public void attach(RecyclerFragment fragment, RecyclerView list) {
		// Only a PymkDataProvider page list is handed the RecyclerView. The attach listener works
		// with any page list.
		if (pageList instanceof PymkDataProvider) {
			((PymkDataProvider) pageList).setList(list);
		}
		// Resetting to -1 makes the next attached child report every entry from index 0 up to its
		// position, so a reattached list logs its items again.
		lastShown = -1;
		list.addOnChildAttachStateChangeListener(shownListener);
	}

	/**
	 * Removing the listener stops batch logging. lastShown keeps its value until the next attach
	 * resets it.
	 */
	public void detach(RecyclerFragment fragment, RecyclerView list) {
		list.removeOnChildAttachStateChangeListener(shownListener);
	}

	/**
	 * Highest adapter position already logged since attach; no position at or below it is reported
	 * again.
	 */
	private int lastShown = -1;
	private final RecyclerView.OnChildAttachStateChangeListener shownListener =
			new RecyclerView.OnChildAttachStateChangeListener() {
		@Override
		public void onChildViewAttachedToWindow(View view) {
			// A view without an adapter position gives -1, which fails the position > lastShown
			// test. Positions at or past the item count are skipped too.
			int position = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
			List items = pageList.getItems();
			if (position > lastShown && position < items.size()) {
				// Logs the whole gap in one batch. Example: with lastShown 2, a child at position
				// 5 logs items 3, 4 and 5 with offset 3, and lastShown becomes 5; a later child at
				// 4 logs nothing.
				logShownItems(items.subList(lastShown + 1, position + 1), lastShown + 1, pageList.hasMore());
				lastShown = position;
			}
		}

		@Override
		public void onChildViewDetachedFromWindow(View view) {
		}
	};

	/**
	 * Delegates to the page list and does nothing when pageList is null.
	 */
	public void flush() {
		if (pageList != null) {
			pageList.flush();
		}
	}

	@Override
	public void logShownItems(List list, int endPosition, boolean hasMore) {
		if (CollectionUtils.isEmpty(list)) {
			return;
		}
		// endPosition is the page-list index of the first entry in list, so each entry's index is
		// its offset in list plus endPosition.
		int size = list.size();
		PymkUserInfo[] entities = new PymkUserInfo[size];
		for (int index = 0; index < size; index++) {
			// An entry that is neither QUser nor UserWorks leaves its array slot null.
			if (list.get(index) instanceof QUser) {
				PymkUserInfo entityItem = new PymkUserInfo();
				entityItem.index = index + endPosition;
				entityItem.userId = StringUtils.emptyIfNull(((QUser) list.get(index)).getUserId());
				entityItem.source = StringUtils.emptyIfNull(this.source);
				entityItem.sessionId = StringUtils.emptyIfNull(this.sessionId);
				entities[index] = entityItem;
			} else if (list.get(index) instanceof UserWorks) {
				UserWorks userWorks = (UserWorks) list.get(index);
				PymkUserInfo entityItem = new PymkUserInfo();
				entityItem.index = index + endPosition;
				entityItem.userId = StringUtils.emptyIfNull(userWorks.user.getUserId());
				entityItem.source = StringUtils.emptyIfNull(this.source);
				entityItem.sessionId = StringUtils.emptyIfNull(this.sessionId);

				// Each work's index is its position inside this user's works list, not in the page
				// list.
				PymkPhotoInfo[] photoExtInfos = new PymkPhotoInfo[userWorks.works.size()];
				for (int jIndex = 0; jIndex < userWorks.works.size(); jIndex++) {
					PymkPhotoInfo photoExtInfo = new PymkPhotoInfo();
					photoExtInfo.index = jIndex;
					photoExtInfo.id = StringUtils.emptyIfNull(FeedHelper.getPhotoId(userWorks.works.get(jIndex)));
					photoExtInfos[jIndex] = photoExtInfo;
				}
				entityItem.photos = photoExtInfos;
				entities[index] = entityItem;
			}
		}

		PymkLog kwaiData = new PymkLog();
		kwaiData.userId = Me.getInstance().getUserId();
		kwaiData.clientTimestamp = System.currentTimeMillis();
		// Action 4 marks this batch of shown users; each other log method sets its own code.
		kwaiData.action = 4;
		kwaiData.users = entities;
		kwaiData.requestInfo = new PymkRequestInfo();
		kwaiData.requestInfo.requestId = StringUtils.emptyIfNull(this.requestId);
		kwaiData.requestInfo.hasMore = hasMore;
		kwaiData.requestInfo.scene = scene;
		send(kwaiData);
	}

	public void logView(QUser u) {
		PymkLog kwaiData = new PymkLog();
		kwaiData.userId = Me.getInstance().getUserId();
		kwaiData.clientTimestamp = System.currentTimeMillis();
		// The single view entry carries index, user id and source, but no session id or status.
		kwaiData.action = 1;
		PymkUserInfo[] entities = new PymkUserInfo[1];
		PymkUserInfo entity = new PymkUserInfo();
		entity.index = indexOfUser(u);
		entity.userId = StringUtils.emptyIfNull(u.getUserId());
		entity.source = StringUtils.emptyIfNull(this.source);
		entities[0] = entity;
		kwaiData.users = entities;
		kwaiData.requestInfo = new PymkRequestInfo();
		kwaiData.requestInfo.requestId = StringUtils.emptyIfNull(this.requestId);
		kwaiData.requestInfo.hasMore = pageList.hasMore();
		kwaiData.requestInfo.scene = scene;
		send(kwaiData);
	}

	public void logFollowState(QUser u, boolean isSuccess) {
		PymkLog kwaiData = new PymkLog();
		kwaiData.userId = Me.getInstance().getUserId();
		kwaiData.clientTimestamp = System.currentTimeMillis();
		// Action is 2 on a successful follow and 10 on a failed one. Status is 1 and no source is
		// added.
		kwaiData.action = isSuccess ? 2 : 10;
		PymkUserInfo[] entities = new PymkUserInfo[1];
		PymkUserInfo entity = new PymkUserInfo();
		entity.index = indexOfUser(u);
		entity.userId = StringUtils.emptyIfNull(u.getUserId());
		entity.status = 1;
		entities[0] = entity;
		kwaiData.users = entities;
		kwaiData.requestInfo = new PymkRequestInfo();
		kwaiData.requestInfo.requestId = StringUtils.emptyIfNull(this.requestId);
		kwaiData.requestInfo.hasMore = pageList.hasMore();
		kwaiData.requestInfo.scene = scene;
		send(kwaiData);
	}

	public void logDislike(QUser u) {
		PymkLog kwaiData = new PymkLog();
		kwaiData.userId = Me.getInstance().getUserId();
		kwaiData.clientTimestamp = System.currentTimeMillis();
		kwaiData.action = 3;
		PymkUserInfo[] entities = new PymkUserInfo[1];
		PymkUserInfo entity = new PymkUserInfo();
		entity.index = indexOfUser(u);
		entity.userId = StringUtils.emptyIfNull(u.getUserId());
		entity.status = 1;
		entities[0] = entity;
		entity.source = StringUtils.emptyIfNull(this.source);
		kwaiData.users = entities;
		kwaiData.requestInfo = new PymkRequestInfo();
		kwaiData.requestInfo.requestId = StringUtils.emptyIfNull(this.requestId);
		kwaiData.requestInfo.hasMore = pageList.hasMore();
		kwaiData.requestInfo.scene = scene;
		send(kwaiData);
	}

	public void logClose() {
		PymkLog kwaiData = new PymkLog();
		kwaiData.userId = Me.getInstance().getUserId();
		kwaiData.clientTimestamp = System.currentTimeMillis();
		// The close entry holds only source and session id, with no user id or index, and the
		// request info leaves hasMore unset.
		kwaiData.action = 5;

		PymkUserInfo[] entities = new PymkUserInfo[1];
		PymkUserInfo entity = new PymkUserInfo();
		entity.source = StringUtils.emptyIfNull(this.source);
		entity.sessionId = StringUtils.emptyIfNull(this.sessionId);
		entities[0] = entity;
		kwaiData.users = entities;
		kwaiData.requestInfo = new PymkRequestInfo();
		kwaiData.requestInfo.requestId = StringUtils.emptyIfNull(this.requestId);
		kwaiData.requestInfo.scene = scene;
		send(kwaiData);
	}

	public void logClick(QUser u, String element, int pos) {
		PymkLog kwaiData = new PymkLog();
		kwaiData.userId = Me.getInstance().getUserId();
		kwaiData.clientTimestamp = System.currentTimeMillis();
		kwaiData.action = 7;

		PymkUserInfo[] entities = new PymkUserInfo[1];
		PymkUserInfo entity = new PymkUserInfo();
		entity.index = indexOfUser(u);
		entity.userId = StringUtils.emptyIfNull(u.getUserId());
		entity.status = 1;
		entities[0] = entity;
		entity.source = StringUtils.emptyIfNull(this.source);

		// The clicked element id and its position go into clickInfo, separate from the user's
		// index in the list.
		PymkPhotoInfo photoClickInfo = new PymkPhotoInfo();
		photoClickInfo.id = StringUtils.emptyIfNull(element);
		photoClickInfo.index = pos;
		kwaiData.users = entities;
		kwaiData.clickInfo = photoClickInfo;
		kwaiData.requestInfo = new PymkRequestInfo();
		kwaiData.requestInfo.requestId = StringUtils.emptyIfNull(this.requestId);
		kwaiData.requestInfo.hasMore = pageList.hasMore();
		kwaiData.requestInfo.scene = scene;
		send(kwaiData);
	}

	/**
	 * Matches by user id, not object identity, against both plain users and user-with-works
	 * entries. Returns the first match, or -1 if none; u must not be null.
	 */
	private int indexOfUser(QUser u) {
		List items = pageList.getItems();
		int size = items.size();
		for (int i = 0; i < size; i++) {
			if (items.get(i) instanceof QUser) {
				QUser u1 = (QUser) items.get(i);
				if (u1 != null
						&& TextUtils.equals(u1.getUserId(), u.getUserId())) {
					return i;
				}
			} else if (items.get(i) instanceof UserWorks) {
				UserWorks userWorks = (UserWorks) items.get(i);
				if (userWorks != null
						&& TextUtils.equals(userWorks.user.getUserId(), u.getUserId())) {
					return i;
				}
			}
		}
		return -1;
	}

	@SuppressLint("CheckResult")
	private void send(PymkLog kwaiData) {
		// NO_WRAP keeps the Base64 text on a single line with no line breaks.
		String content = Base64.encodeToString(
				MessageNano.toByteArray(kwaiData),
				Base64.NO_WRAP);
		// Both the result and any error go to empty consumers, so a failed log request is neither
		// retried nor reported.
		ApiClient.getService()
				.logPymk(content)
				.subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
	}
}
