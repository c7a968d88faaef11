package com.dalrario.kwik.homepage.feed.findfriends.model;

/** The find-friends entry the presenters bind; the first commit gives it no fields. */
public class FindFriendsModel {
}
