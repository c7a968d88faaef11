package com.dalrario.kwik.log.realtime;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The greenDAO table of RealShow rows, table "REAL_SHOW".
 */
public class RealShowDao extends AbstractDao<RealShow, Long> {
  public static final String TABLENAME = "REAL_SHOW";

  /** The columns; greenDAO reads them from this class by reflection. */
  public static class Properties {
    public static final Property Id = new Property(0, Long.class, "id", true, "_id");
    public static final Property Llsid = new Property(1, long.class, "llsid", false, "LLSID");
    public static final Property Content = new Property(2, byte[].class, "content", false, "CONTENT");
    public static final Property Uploaded = new Property(3, boolean.class, "uploaded", false, "UPLOADED");
  }

  public RealShowDao(DaoConfig config) {
    super(config);
  }

  public static void createTable(Database db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS \"REAL_SHOW\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
        + "\"LLSID\" INTEGER NOT NULL,\"CONTENT\" BLOB,\"UPLOADED\" INTEGER NOT NULL)");
  }

  @Override
  protected void bindValues(DatabaseStatement stmt, RealShow entity) {
    stmt.clearBindings();
    if (entity.getId() != null) {
      stmt.bindLong(1, entity.getId());
    }
    stmt.bindLong(2, entity.getLlsid());
    if (entity.getContent() != null) {
      stmt.bindBlob(3, entity.getContent());
    }
    stmt.bindLong(4, entity.getUploaded() ? 1L : 0L);
  }

  @Override
  protected void bindValues(SQLiteStatement stmt, RealShow entity) {
    bindValues(new StandardDatabaseStatement(stmt), entity);
  }

  @Override
  protected Long readKey(Cursor cursor, int offset) {
    return cursor.isNull(offset) ? null : cursor.getLong(offset);
  }

  @Override
  protected RealShow readEntity(Cursor cursor, int offset) {
    return new RealShow(readKey(cursor, offset), cursor.getLong(offset + 1),
        cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2), cursor.getShort(offset + 3) != 0);
  }

  @Override
  protected void readEntity(Cursor cursor, RealShow entity, int offset) {
    throw new UnsupportedOperationException("RealShow rows are not refreshed");
  }

  @Override
  protected Long updateKeyAfterInsert(RealShow entity, long rowId) {
    entity.setId(rowId);
    return rowId;
  }

  @Override
  protected Long getKey(RealShow entity) {
    return entity == null ? null : entity.getId();
  }

  @Override
  protected boolean hasKey(RealShow entity) {
    return entity.getId() != null;
  }

  @Override
  protected boolean isEntityUpdateable() {
    return true;
  }
}
