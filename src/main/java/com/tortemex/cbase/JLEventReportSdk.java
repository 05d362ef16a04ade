/*
 * Singleton facade that forwards gameplay analytics events to the EventReporter singleton, one
 * method per event type. The covered events include achievements, friends, competitions, level
 * sections, the tutorial, resources and tokens, roles, unions, lotteries, login, territory, shops,
 * quests and level-ups. It holds no state except its own instance and does no checking or
 * conversion, so argument order and meaning are exactly what the matching EventReporter method
 * expects.
 */
package com.tortemex.cbase;

import com.tortemex.miaole.event.EventReporter;

public class JLEventReportSdk {
    private static final String TAG = "JLEventReportSdk";
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed object.
     */
    private static volatile JLEventReportSdk instance;

    private JLEventReportSdk() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null outside it from
     * each creating an instance.
     */
    public static JLEventReportSdk getInstance() {
        if (instance == null) {
            synchronized (JLEventReportSdk.class) {
                if (instance == null) {
                    instance = new JLEventReportSdk();
                }
            }
        }
        return instance;
    }


    /**
     * Each method from here on passes its arguments positionally, in the same order, to the
     * matching EventReporter method, and looks up EventReporter.getInstance() on every call
     * instead of caching it.
     */
    public void achieve_success(String achieveId,int achieveNum,String achieveName){
        EventReporter.getInstance().reportAchievement(achieveId,achieveNum, achieveName);
    }


    public void add_friend(int friendId){
        EventReporter.getInstance().reportAddFriend(friendId);
    }

    public void compete(String careerId,String competeId,int competeResult){
        EventReporter.getInstance().reportCompete(careerId,competeId,competeResult);
    }


    public void complete_section(String id, int type, int comeNum, String levelName, int starNum, int coinNum){
        EventReporter.getInstance().reportCompleteSection(id, type, comeNum, levelName, starNum, coinNum);
    }

    public void complete_tutorial(boolean isComplete){
        EventReporter.getInstance().reportCompleteTutorial(isComplete);
    }

    /**
     * Amounts and counts go through unchanged with no range check, so a caller reporting a spend
     * must pass the values in the order EventReporter reads them; gain_resource below takes the
     * same five arguments.
     */
    public void consume_resource(String recourseName,int reCourseAmount,int recourseNum,String propName,int PropNum){
        EventReporter.getInstance().reportConsumeResource(recourseName, reCourseAmount,recourseNum,propName,PropNum);
    }

    public void consume_token(int tokenAmount,int tokenNum,String propName){
        EventReporter.getInstance().reportConsumeToken(tokenAmount,tokenNum,propName);
    }

    public void create_gamerole(String roleId,int roleName){
        EventReporter.getInstance().reportCreateGamerole(roleId,roleName);
    }

    public void create_union(int unionId){
        EventReporter.getInstance().reportCreateUnion(unionId);
    }

    public void draw_lottery(int id,int cost){
        EventReporter.getInstance().reportDrawLottery(id,cost);

    }


    public void gain_resource(String recourseName,int reCourseAmount,int recourseNum,String propName,int PropNum){
        EventReporter.getInstance().reportGainResource(recourseName,reCourseAmount,recourseNum,propName,PropNum);
    }

    public void gain_token(int tokenAmount,int tokenNum,String propName){
        EventReporter.getInstance().reportGainToken(tokenAmount,tokenNum,propName);
    }


    public void join_union(int id){
        EventReporter.getInstance().reportJoinUnion(id);
    }

    public void log_in(){
        EventReporter.getInstance().reportLogIn();
    }


    public void occupy_territory(int roleLevel){
        EventReporter.getInstance().reportOccupyTerritory(roleLevel);
    }


    public void open_shop(String shopId){
        EventReporter.getInstance().reportOpenShop(shopId);
    }


    public void quest(String questId,int status,String des,String complete){
        EventReporter.getInstance().reportQuest(questId, status,des,complete);
    }

    public void update_level(int level,int origin,int vip,String role_ID){
        EventReporter.getInstance().reportUpdateLevel(level,origin,vip,role_ID);
    }


}
