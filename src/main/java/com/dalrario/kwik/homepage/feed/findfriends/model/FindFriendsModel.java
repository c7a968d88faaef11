package com.dalrario.kwik.homepage.feed.findfriends.model;

/** The find-friends entry the presenters bind; the app gives it no fields. */
public class FindFriendsModel {
}
