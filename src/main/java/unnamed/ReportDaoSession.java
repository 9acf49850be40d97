/*
 * Session that holds a single ReportBeanDao, configured from a clone of the master's config with
 * its own identity scope.
 */
package unnamed;

import com.zalriro.actofit.step.gen.ReportBeanDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class ReportDaoSession extends AbstractDaoSession {

	private final ReportBeanDao reportBeanDao;

	private final DaoConfig reportBeanDaoConfig;

	public ReportDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);

		// Cloning keeps initIdentityScope from changing the master's shared config that other
		// sessions copy.
		reportBeanDaoConfig = daoConfigMap.get(ReportBeanDao.class).clone();
		reportBeanDaoConfig.initIdentityScope(type);

		reportBeanDao = new ReportBeanDao(reportBeanDaoConfig, this);

		// Registers the DAO so generic session operations on ReportBean are routed to it.
		registerDao(ReportBean.class, reportBeanDao);
	}

	public ReportBeanDao getReportBeanDao() {
		return reportBeanDao;
	}

}
