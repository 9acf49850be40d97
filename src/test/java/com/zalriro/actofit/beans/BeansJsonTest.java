package com.zalriro.actofit.beans;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

import java.util.Arrays;

/**
 * Server answers ({"ret":..,"errDesc":..}) parsed the way the callers parse them: a wrong key
 * name in a bean leaves the value null and fails here.
 */
public class BeansJsonTest {
	private static final Gson GSON = new Gson();
	private static final Gson EXPOSE_ONLY = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

	private static <T> T parse(Gson gson, String json, Class<T> type) {
		return gson.fromJson(json.replace('\'', '"'), type);
	}

	@Test
	public void loginAndProfileAnswers() {
		InfoBean0608 login = parse(GSON, "{'ret':'0','errDesc':{'ID':'u42','IsFirstLogin':'1'}}", InfoBean0608.class);
		assertEquals("0", login.getRet());
		assertEquals("u42", login.getErrDesc().getID());
		assertEquals("1", login.getErrDesc().getIsFirstLogin());
		InfoBean error = parse(EXPOSE_ONLY, "{'ret':'-10002','errDesc':'no such account'}", InfoBean.class);
		assertEquals("-10002", error.ret);
		assertEquals("no such account", error.errDesc);
		SelfInfoBean self = parse(GSON, "{'ret':'0','errDesc':{'UserName':'Li','Icon':'i.png','Sex':'男',"
				+ "'Birthday':'1990-01-01','Weight':'60'}}", SelfInfoBean.class);
		assertEquals(Arrays.asList("Li", "i.png", "男", "1990-01-01", "60"), Arrays.asList(self.errDesc.UserName,
				self.errDesc.Icon, self.errDesc.Sex, self.errDesc.Birthday, self.errDesc.Weight));
	}

	@Test
	public void sportAndVersionAnswers() {
		GetUserUpdataTimeBean time = parse(GSON, "{'ret':'0','errDesc':{'LastUploadTime':'1500000000'}}", GetUserUpdataTimeBean.class);
		assertEquals("1500000000", time.errDesc.LastUploadTime);
		UpdatedeviceBean version = parse(GSON, "{'ret':'0','errDesc':{'Version':'2.1','Path':'http://h/fw.zip','ForceUpdate':'1'}}",
				UpdatedeviceBean.class);
		assertEquals(Arrays.asList("2.1", "http://h/fw.zip", "1"),
				Arrays.asList(version.errDesc.Version, version.errDesc.Path, version.errDesc.ForceUpdate));
		NetCourseBean courses = parse(GSON, "{'ret':'0','errDesc':[{'ClassNo':'2','TotalBattingTimes':'30','Score':'88'}]}", NetCourseBean.class);
		assertEquals(Arrays.asList("2", "30", "88"), Arrays.asList(courses.errDesc.get(0).ClassNo,
				courses.errDesc.get(0).TotalBattingTimes, courses.errDesc.get(0).Score));
		TotalBean total = parse(EXPOSE_ONLY, "{'ret':'0','errDesc':{'16436':{'Main':{'SportDate':'2015-01-01','MaxSpeed':'180',"
				+ "'Session':'2','SportDuration':'45','SportTypeAmount':{'SmashTimes':'7','ParryTimes':'3'}}}}}", TotalBean.class);
		SportMainBean.data main = total.errDesc.get("16436").Main;
		assertEquals(Arrays.asList("2015-01-01", "180", "2", "45", "7", "3"), Arrays.asList(main.SportDate, main.MaxSpeed,
				main.Session, main.SportDuration, main.SportTypeAmount.SmashTimes, main.SportTypeAmount.ParryTimes));
	}

	@Test
	public void pkAnswers() {
		KillPkEveryDayTaskBean task = parse(GSON, "{'ret':'0','errDesc':{'Score':'120','Level':'3','LevelUpTotalTimes':'50',"
				+ "'Times':'20','DateSmashTimes':'4','TaskData':{'Task':'5','Value':'200','State':'1','TaskScore':'10'}}}",
				KillPkEveryDayTaskBean.class);
		KillPkEveryDayTaskBean.TaskInfo info = task.getErrDesc();
		assertEquals(Arrays.asList("120", "3", "50", "20", "4", "5", "200", "1", "10"), Arrays.asList(info.getScore(),
				info.getLevel(), info.getLevelUpTotalTimes(), info.getTimes(), info.getDateSmashTimes(), info.getTaskData().getTask(),
				info.getTaskData().getValue(), info.getTaskData().getState(), info.getTaskData().getTaskScore()));
		PKAwardBean award = parse(GSON, "{'ret':'0','errDesc':{'State':'3','CurNumber':'5','PreNumber':'9','Diff':'4','Score':'30'}}",
				PKAwardBean.class);
		assertEquals(Arrays.asList("3", "5", "9", "4", "30"), Arrays.asList(award.getErrDesc().getState(),
				award.getErrDesc().getCurNumber(), award.getErrDesc().getPreNumber(), award.getErrDesc().getDiff(), award.getErrDesc().getScore()));
		PkUserBean user = parse(GSON, "{'ret':'0','errDesc':{'Level':'2','UserName':'Wang','Icon':'w.png'}}", PkUserBean.class);
		assertEquals(Arrays.asList("2", "Wang", "w.png"),
				Arrays.asList(user.getErrDesc().getLevel(), user.getErrDesc().getUserName(), user.getErrDesc().getIcon()));
	}

	@Test
	public void postsAndPrizesAnswers() {
		PushedBeans pushed = parse(GSON, "{'ret':'0','errDesc':{'postList':[{'ID':'7','UserName':'Li','Content':'hi',"
				+ "'File':['a.jpg'],'ViewTimes':'3','brand':'KL'}],'banner':[{}]}}", PushedBeans.class);
		PushedBeans.PushedData.PostListData post = pushed.getErrDesc().getPostList().get(0);
		assertEquals(Arrays.asList("7", "Li", "hi", "a.jpg", "3", "KL"), Arrays.asList(post.getID(), post.getUserName(),
				post.getContent(), post.getFile().get(0), post.getViewTimes(), post.getBrand()));
		assertEquals(1, pushed.getErrDesc().getBanner().size());
		PostDetailBean detail = parse(EXPOSE_ONLY, "{'ret':'0','errDesc':{'isFriend':'1','isLike':'0','likeCount':'2',"
				+ "'responseCount':'1','responseList':[{'UserName':'Wang','Content':'ok'}],'postDetail':{'UserID':'u1',"
				+ "'UserName':'Li','Icon':'l.png','Position':'Shanghai','CreateTime':'t','Content':'c','File':['b.jpg']}}}",
				PostDetailBean.class);
		assertEquals(Arrays.asList("1", "2", "1", "ok", "u1", "Shanghai", "b.jpg"), Arrays.asList(detail.errDesc.isFriend,
				detail.errDesc.likeCount, detail.errDesc.responseCount, detail.errDesc.responseList.get(0).Content,
				detail.errDesc.postDetail.UserID, detail.errDesc.postDetail.Position, detail.errDesc.postDetail.File.get(0)));
		PrizesBean prizes = parse(GSON, "{'ret':'0','errDesc':{'Score':'500','Prizes':[{'ID':'p1','Name':'Grip','Price':'100',"
				+ "'Amount':'9','GuidePrice':'20','Tags':['new']}]}}", PrizesBean.class);
		assertEquals("500", prizes.errDesc.Score);
		PrizesBean.errDesc.Prizes prize = prizes.errDesc.Prizes.get(0);
		assertEquals(Arrays.asList("p1", "Grip", "100", "9", "20", "new"),
				Arrays.asList(prize.ID, prize.Name, prize.Price, prize.Amount, prize.GuidePrice, prize.Tags[0]));
	}
}
