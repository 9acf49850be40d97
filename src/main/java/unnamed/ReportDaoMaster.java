/*
 * greenDAO entry point for a version-1 schema containing only ReportBeanDao's table. The helper
 * classes open the database: the base creates tables when the database is first created, and
 * ReportOpenHelper rebuilds them on upgrade. The master registers the DAO class, and each
 * newSession shares that configuration map.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalriro.actofit.step.gen.ReportBeanDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class ReportDaoMaster extends AbstractDaoMaster {

	public static void createAllTables(Database db, boolean ifNotExists) {
		ReportBeanDao.createTable(db, ifNotExists);
	}

	public static void dropAllTables(Database db, boolean ifExists) {
		ReportBeanDao.dropTable(db, ifExists);
	}

	public static abstract class ReportDbHelperBase extends DatabaseOpenHelper {

		public ReportDbHelperBase(Context context, String name,
				SQLiteDatabase.CursorFactory factory) {
			// The same schema version 1 that the master's constructor passes to AbstractDaoMaster.
			super(context, name, factory, 1);
		}

		@Override
		public void onCreate(Database db) {
			Log.i("greenDAO", "Creating tables for schema version 1");
			createAllTables(db, false);
		}
	}

	/**
	 * WARNING: Drops all tables on upgrade!
	 */
	public static class ReportOpenHelper extends ReportDbHelperBase {
		public ReportOpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(Database db, int oldVersion, int newVersion) {
			Log.i("greenDAO", "Upgrading schema from version " + oldVersion
					+ " to " + newVersion + " by dropping all tables");
			dropAllTables(db, true);
			// onCreate creates without IF NOT EXISTS, which is fine because every table was just
			// dropped.
			onCreate(db);
		}
	}

	public ReportDaoMaster(SQLiteDatabase db) {
		// Wraps the platform database in greenDAO's StandardDatabase.
		this(new StandardDatabase(db));
	}

	public ReportDaoMaster(Database db) {
		super(db, 1);
		// Registration creates the config entry that ReportDaoSession looks up; without it, the
		// session's get would return null and clone would throw.
		registerDaoClass(ReportBeanDao.class);
	}

	/**
	 * Uses the Session identity scope by default.
	 */
	public ReportDaoSession newSession() {
		return new ReportDaoSession(db,
				IdentityScopeType.Session, daoConfigMap);
	}

	public ReportDaoSession newSession(IdentityScopeType type) {
		return new ReportDaoSession(db, type, daoConfigMap);
	}
}
