package com.dalrario.kwik.log.realtime;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalrario.kwik.app.AppContext;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The database of the real-time logs ("realtime_log.db"), opened on first use.
 */
public final class RealTimeReporting {
  private static RealTimeReporting instance;
  private final RealShowDao realShowDao;

  private RealTimeReporting() {
    SQLiteOpenHelper helper = new SQLiteOpenHelper(AppContext.get(), "realtime_log.db", null, 1) {
      @Override
      public void onCreate(SQLiteDatabase db) {
        RealShowDao.createTable(new StandardDatabase(db));
      }

      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      }
    };
    Database db = new StandardDatabase(helper.getWritableDatabase());
    DaoConfig config = new DaoConfig(db, RealShowDao.class);
    realShowDao = new RealShowDao(config);
  }

  public static synchronized RealTimeReporting getInstance() {
    if (instance == null) {
      instance = new RealTimeReporting();
    }
    return instance;
  }

  public RealShowDao getRealShowDao() {
    return realShowDao;
  }
}
