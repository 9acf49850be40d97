package unnamed;

import android.os.Handler;

/**
 * Append http request methods at here
 */
public interface HttpApi {


    //获取商品兑换订单
    public void getOrders(final Handler handler);
    //获取兑奖订单详情
    public void getOrderDetail(String orderNo,final Handler handler);
    //提交兑奖订单
    public void exchangePrize(String prizeID, String addressID, final Handler handler);
    //提交地址
    public void addAddress(String address, String reather, String phone, final Handler handler);
    //提交用户资料
    public void saveUserInfo(String name, String logo, String gender, String birthday, String height,
                             String weight, String signature, String city, String hand, String clubsName, String sportAge, final Handler handler);
    //获取地址
    public void getAddress(final Handler handler);
    //签到
    public void signIn(final Handler handler);
    //获取用户信息
    public void getUserInfo( final Handler handler);
    //修改地址
    public void updateAddress(String address, String reather, String phone, final Handler handler);

}
