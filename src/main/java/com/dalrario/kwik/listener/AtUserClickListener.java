package com.dalrario.kwik.listener;

import com.dalrario.kwik.model.AtUserInfo;

/**
 * A tap on an @user span: gets the mentioned user.
 */
public interface AtUserClickListener {
  void onClick(AtUserInfo atUserInfo);
}
