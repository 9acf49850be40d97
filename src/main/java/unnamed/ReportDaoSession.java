package unnamed;

import com.zalriro.actofit.step.gen.ReportBeanDao;

import java.util.Map;

public class ReportDaoSession extends and {

	private final ReportBeanDao reportBeanDao;

	private final anq reportBeanDaoConfig;

	public ReportDaoSession(anh db, anp type, Map<Class<? extends anb<?, ?>>, anq> daoConfigMap) {
		super(db);

		// The map must contain ReportBeanDao.class; a missing entry makes get return null and this
		// line throw.
		reportBeanDaoConfig = daoConfigMap.get(ReportBeanDao.class).a();
		reportBeanDaoConfig.a(type);

		reportBeanDao = new ReportBeanDao(reportBeanDaoConfig, this);

		a(ReportBean.class, reportBeanDao);
	}

	public ReportBeanDao getReportBeanDao() {
		return reportBeanDao;
	}

}
