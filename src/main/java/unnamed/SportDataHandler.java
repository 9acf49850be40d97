/*
 * Runs on a Looper and drives a sync with a device over byte packets. Each packet is checked for
 * its header and checksum, then dispatched on its command byte. Summary packets fill up to ten
 * daily MainTable rows. DetailSyncTask then decides, for each day, whether its detail records need
 * a full or partial download, and queues those days in pendingIndexes with a start offset. Detail
 * packets are parsed into DetialTable rows on background tasks, while acknowledgements walk the
 * queue one day at a time and re-request missing NumIndex values. When the queue empties, session
 * counts and smash speeds are recomputed, and daily totals and details are posted over HTTP.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.ChangCiBean;
import com.zalriro.actofit.beans.ChangCiData;
import com.zalriro.actofit.beans.Data;
import com.zalriro.actofit.beans.DetailDataBean;
import com.zalriro.actofit.beans.GetUserUpdataTimeBean;
import com.zalriro.actofit.db.DataBaseUtils;
import com.zalriro.actofit.model.DetialTable;
import com.zalriro.actofit.model.MainTable;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import de.greenrobot.event.EventBus;

public class SportDataHandler extends Handler {
    
    /**
     * Orders Data records by their Time field read as a long, ascending; used to sort records
     * before they are split into sessions.
     */
    public class TimeComparator implements Comparator {
        
        @Override
        public int compare(Object firstData, Object secondData) {
            // The raw Comparator receives Objects, so both arguments must be Data instances or the
            // cast throws ClassCastException.
            return compareTime((Data) firstData, (Data) secondData);
        }
        
        public int compareTime(Data dataA, Data dataB) {
            // Compares the parsed longs and returns -1, 0 or 1; e.g. times "100" and "250" give
            // -1, and two equal times give 0.
            return ParseUtils.toLong(dataA.Time) < ParseUtils.toLong(dataB.Time) ? -1 : (ParseUtils.toLong(dataA.Time) == ParseUtils.toLong(dataB.Time) ? 0 : 1);
        }
    }
    
    /**
     * 后台检查每日数据，决定需要下载详情的表
     */
    class DetailSyncTask extends AsyncTask<Map<Integer, MainTable>,Integer,Boolean> {
        
        @Override
        protected Boolean doInBackground(Map<Integer, MainTable>... params) {
            // The passed map is forwarded, but processTables reads the handler's own
            // tablesByIndex.
            return processTables(params);
        }
        
        @Override
        protected void onPostExecute(Boolean result) {
            onTablesProcessed(result);
        }
        
        /**
         * Runs on a worker thread and walks tablesByIndex from key 1 up to its size, so it depends
         * on reset having filled keys 1 to 10 with no gaps. Each qualifying day goes through
         * queueTableUpload, which fills pendingIndexes, resumeOffsets and extraSubscripts.
         */
        protected Boolean processTables(Map<Integer, MainTable>... params) {
            for (int index = 1; index <= tablesByIndex.size(); index++) {
                MainTable table = tablesByIndex.get(index);
                
                // Only days whose numeric date value is above 16435 are considered; the others are
                // skipped with no database change.
                if (Integer.parseInt(table.getdate()) > 16435) {
                    queueTableUpload(table, index);
                }
            }
            return true;
        }
        
        /**
         * Runs on the main thread after processTables and sends the request for the first queued
         * day, unless a sync is already running.
         */
        protected void onTablesProcessed(Boolean success) {
            super.onPostExecute(success);
            
            // A second 0x20 pair arriving during a running sync does nothing here; syncing is
            // cleared by reset or when the last queued day finishes.
            if (!syncing) {
                syncing = true;
                // With nothing queued, only the completion event is posted, and syncing stays true
                // until the next reset.
                if (pendingIndexes.size() == 0) {
                    EventBus.getDefault().post(new EventMessage("", 14, 11));
                } else {
                    // The head of pendingIndexes is the day being downloaded; queueTableUpload
                    // stores its resume offset before queueing it.
                    int tableNo = pendingIndexes.get(0);
                    int offset = resumeOffsets.get(tableNo);
                    
                    // Only gaps below the resume offset become expected subscripts here; the range
                    // from the offset upward is not added on this first request.
                    if (extraSubscripts.get(tableNo) != null) {
                        pendingSubscripts.addAll(extraSubscripts.get(tableNo));
                    }
                    
                    // ByteCodec splits the offset into two bytes, which are sent with the table
                    // number in one request.
                    byte[] offsetBytes = ByteCodec.intToBytes(offset);
                    
                    MyApplication.getInstance().sendCommand(20, (byte) 4, (byte) tableNo, (byte) offsetBytes[0], (byte) offsetBytes[1]);
                }
            }
        }
    }

    
    /**
     * 把指令包 异步解析并存入数据库
     */
    class PacketParseTask extends AsyncTask<byte[],Integer,Boolean> {
        
        /**
         * Day key captured when the task is created, so the record is tied to the day at the head
         * of pendingIndexes when the packet arrived, even if the queue moves on before the task
         * runs.
         */
        private int tableIndex;
        
        PacketParseTask(int tableNo) {
            tableIndex = tableNo;
        }
        
        @Override
        protected Boolean doInBackground(byte[]... packets) {
            return parsePacket(packets);
        }
        
        @Override
        protected void onPostExecute(Boolean success) {
            onParsed(success);
        }
        
        /**
         * Decodes one detail packet at fixed positions: type at byte 3, speed at 4-5, force at
         * 6-7, the value stored as radian at 8-9, a 32-bit time at 10-13, subscript at 14, flag
         * bits at 15 and NumIndex at 17-18.
         */
        protected Boolean parsePacket(byte[]... packets) {
            byte[] packet = packets[0];
            
            // Formatting the byte as two hex digits and parsing it back yields its unsigned value;
            // e.g. byte -1 becomes "FF" and then 255.
            int type = Integer.parseInt(String.format("%02X", packet[3]), 16);
            int speedHigh = ByteUtils.readUInt16(packet[4], packet[5]);
            int power = ByteUtils.readUInt16(packet[6], packet[7]);
            int durationHigh = ByteUtils.readUInt16(packet[8], packet[9]);
            long timeStamp = ByteUtils.readUInt32(packet[10], packet[11], packet[12], packet[13]);
            int subscript = Integer.parseInt(String.format("%02X", packet[14]), 16);
            int numIndex = ByteUtils.readUInt16(packet[17], packet[18]);
            
            DetialTable detail = new DetialTable();
            detail.setType(Integer.toString(type));
            detail.setSpeed(Integer.toString(speedHigh));
            detail.setForce(Integer.toString(power));
            detail.setRadian(Integer.toString(durationHigh));
            detail.setTime(Long.toString(timeStamp));
            detail.setSubscript(Integer.toString(subscript));
            detail.setNumIndex(Integer.toString(numIndex));
            
            // The flags below are read from fixed indexes of the array that ByteUtils.toBits
            // returns for byte 15; each is stored as that element's string.
            byte[] flags = ByteUtils.toBits(packet[15]);
            // 是否甜区
            detail.setIsSweet(flags[2] + "");
            // 正手反手
            detail.setZhengFan(flags[5] + "");
            // 上下旋
            detail.setShangXia(flags[4] + "");
            // 是否是空挥
            detail.setIsEmpty(flags[3] + "");
            
            // Date, sport date and week come from the summary row for this task's day key, which
            // links the record to that day for later selection by date.
            MainTable main = tablesByIndex.get(tableIndex);
            detail.setDate(main.getdate());
            detail.setSportDate(main.getSportDate());
            detail.setWeekofYear(main.getWeekofYear());

            // A record is skipped when a row with the same time and NumIndex already exists, so a
            // re-requested packet is not stored twice; it is also skipped when its speed is above
            // 301.
            if (!DataBaseUtils.isExistsDetialDate(detail.getTime(), detail.getNumIndex()) && speedHigh <= 301) {
                DataBaseUtils.insert(detail);
            }

            return true;
        }
        
        /**
         * Nothing follows a parse; progress is reported from handleMessage when the packet
         * arrives.
         */
        protected void onParsed(Boolean success) {
            super.onPostExecute(success);
        }
    }
    
    /**
     * Rows loaded by uploadDailyTotals while still marked not uploaded; message 188 writes each
     * one back.
     */
    List<MainTable> mainTables;
    /**
     * Daily summary rows keyed 1 to 10 after reset. 0x07 and 0x08 packets fill them in arrival
     * order, and the download queue refers to them by key.
     */
    private Map<Integer, MainTable>         tablesByIndex  = new HashMap<Integer, MainTable>();
    /**
     * Every accepted detail packet of the current sync, kept until reset.
     */
    private List<byte[]>                    receivedPackets = new ArrayList<byte[]>();
    /**
     * For each day key, the first NumIndex to request: 0 for a full download, or one past the
     * highest stored NumIndex for a partial one.
     */
    private Map<Integer, Integer>           resumeOffsets   = new HashMap<Integer, Integer>();
    /**
     * Queue of day keys still to download; element 0 is the day being requested, and it is removed
     * when a 0x22 finds no expected subscripts left.
     */
    private ArrayList<Integer>              pendingIndexes          = new ArrayList<Integer>();
    /**
     * NumIndex values, as strings, still expected for the current day. Each arriving detail packet
     * removes its own value, and leftovers are re-requested one at a time.
     */
    private ArrayList<String>               pendingSubscripts       = new ArrayList<String>();
    /**
     * For each day key, the NumIndex values missing below the highest stored one, found when a
     * partial download is chosen.
     */
    private Map<Integer, ArrayList<String>> extraSubscripts = new HashMap<Integer, ArrayList<String>>();
    /**
     * Sum of records expected across all queued days, reported when a 0x04 packet arrives.
     */
    private int                             totalDetailCount = 0;
    /**
     * Detail packets received since reset, posted as progress with each one.
     */
    private int                             receivedCount  = 0;
    /**
     * Counts 0x07 packets since reset, so the n-th packet fills the row with key n.
     */
    private int                             tableIndex;
    /**
     * The same counting for 0x08 packets.
     */
    private int                             detailIndex;
    public boolean                          syncing    = false;
    /**
     * Flips on each 0x20 packet, so only every second one starts DetailSyncTask; reset sets it
     * back to true.
     */
    private boolean                         firstToggle   = true;
    /**
     * Flips on each 0x22 packet, so only every second one is acted on; unlike firstToggle, reset
     * leaves it alone.
     */
    private boolean                         ackToggle = true;
    private Gson json=new Gson();
    
    public SportDataHandler(Looper looper) {
        super(looper);
    }
    
    
    /**
     * Keeps a score within 40 to 100: e.g. 30 becomes 40, 120 becomes 100, and 75 stays 75.
     */
    private int clampValue(int value) {
        if (value < 40) {
            value = 40;
        } else if (value > 100) {
            value = 100;
        }
        return value;
    }
    
    /**
     * 返回 最大扣球速度
     */
    private int maxSmashSpeed(DetailDataBean detailData) {
        // Only records of type "4" are scanned; a null bean, or a bean with no such record, gives
        // 0.
        int speed = 0;
        if (detailData != null) {
            for (int index = 0; index < detailData.Data.size(); index++) {
                if (detailData.Data.get(index).Type.contentEquals("4")) {
                    int currentSpeed = ParseUtils.toInt(detailData.Data.get(index).Speed);
                    if (speed < currentSpeed) {
                        speed = currentSpeed;
                    }
                }
            }
        }
        return speed;
    }
    
    /**
     * 找到某一列中最大值
     */
    private int getLargestValue(List<String> columnData) {
        // Sorts the caller's list in place by numeric value, largest first, then reads element 0.
        // An empty list or a non-numeric entry throws; hasGaps calls this only with more than one
        // element.
        Collections.sort(columnData, new Comparator<String>() {
            public int compareDescending(String a, String b) {
                return Integer.valueOf(b).compareTo(Integer.valueOf(a));
            }
            
            @Override
            public int compare(String a, String b) {
                return compareDescending(a, b);
            }
        });
        
        return Integer.parseInt(columnData.get(0));
    }

    
    /**
     * Appends each parsed value to numbers and returns the largest, starting from 0, so an empty
     * list returns 0; e.g. ["0","1","3","5"] adds 0, 1, 3 and 5 and returns 5.
     */
    private int collectValues(List<String> list, ArrayList<Integer> numbers) {
        int maxValue = 0;
        for (int index = 0; index < list.size(); index++) {
            int value = ParseUtils.toInt(list.get(index));
            numbers.add(value);
            
            if (value > maxValue) {
                maxValue = value;
            }
        }
        return maxValue;
    }
    
    /**
     * Lists, as strings, every value from 0 to maxValue that is absent from numbers; e.g. numbers
     * 0, 1, 3, 5 with maxValue 5 give ["2","4"].
     */
    private ArrayList<String> findMissingIndexes(ArrayList<Integer> numbers, int maxValue) {
        ArrayList<String> missing = new ArrayList<String>();
        for (int index = 0; index <= maxValue; index++) {
            if (!numbers.contains(index)) {
                missing.add("" + index);
            }
        }
        return missing;
    }
    
    /**
     * 清空数据
     */
    private void reset() {
        // Returns every counter, queue and map to its start state and clears syncing, so a new
        // transfer starts again from key 1; ackToggle keeps its value.
        receivedCount = 0;
        totalDetailCount = 0;
        detailIndex = 0;
        tableIndex = 0;
        tablesByIndex.clear();
        resumeOffsets.clear();
        pendingIndexes.clear();
        extraSubscripts.clear();
        receivedPackets.clear();
        pendingSubscripts.clear();
        firstToggle = true;
        syncing = false;
        // Recreates ten empty summary rows keyed 1 to 10, the keys that the 0x07 and 0x08 counters
        // and processTables walk.
        for (int i = 1; i <= 10; i++) {
            tablesByIndex.put(i, new MainTable());
        }
    }
    
    
    /**
     * Decides for one day whether to queue a full detail download, a partial one starting past the
     * highest stored NumIndex, or none, and updates the database and bookkeeping to match. Every
     * queued day gets its resumeOffsets entry before it is added to pendingIndexes.
     */
    private void queueTableUpload(MainTable table, int index) {
        // A day dated today triggers a full reload only while the application's sameDevice flag is
        // false; once it is set true, later days in this pass take the other paths.
        if (TimeUtils.isToday(table.getSportDate()) && !MyApplication.getInstance().sameDevice ) {
            MyApplication.getInstance().sameDevice = true;
            // -1 marks the row as needing a full detail refresh; 0 is written once the 0x22
            // handling finishes its download.
            table.setIsNeedRefreshDetial("-1");
            totalDetailCount += ParseUtils.toInt(table.getTotalTimes());
            
            // The date's old detail rows are deleted before the download starts at offset 0, so
            // the existence check in PacketParseTask does not match stale rows.
            resumeOffsets.put(index, 0);
            // 删除数据库 DetailTable 日期字段相等的
            DataBaseUtils.deleteByColumn(DetialTable.class, "date", table.getdate());
            pendingIndexes.add(index);
            
            // 0 lets the next uploadDetails pass select this row.
            table.setIsDetialUpLoaded("0");
            DataBaseUtils.updata(table, table.getdate());
        } else {
            // 返回 DetailTable 中日期与当前table相等的所有 NumIndex
            List<String> detials = DataBaseUtils.selectValueByColumn(DetialTable.class, "NumIndex", "date", table.getdate());
            
            // 数据库查询该日期是否存在
            if (DataBaseUtils.isExistsDate(MainTable.class, table.getdate())) {
                // 当前已经 下载的详情数据是否少于 总的 打球次数
                if (Integer.parseInt(table.getTotalTimes()) > detials.size()) {
                    
                    // While sameDevice is still false, a day that is short of records is reloaded
                    // in full, like today's day above.
                    if (!MyApplication.getInstance().sameDevice) {
                        MyApplication.getInstance().sameDevice = true;
                        table.setIsNeedRefreshDetial("-1");
                        totalDetailCount += ParseUtils.toInt(table.getTotalTimes());
                        
                        resumeOffsets.put(index, 0);
                        DataBaseUtils.deleteByColumn(DetialTable.class, "date", table.getdate());
                        pendingIndexes.add(index);
                    } else {
                        // 总的打球次数
                        int needCount = Integer.parseInt(table.getTotalTimes());
                        int dataBaseMax = 0;
                        ArrayList<Integer> dataList = new ArrayList<>();
                        ArrayList<String> shortNumbers = new ArrayList<>();
                        
                        // 当前数据库的数量详细数据
                        if (detials != null) {
                            // 找到最大的 NumIndex 值
                            dataBaseMax = collectValues(detials, dataList);
                            // Gaps are searched only below the highest stored NumIndex; records
                            // above it are covered by the resume offset.
                            shortNumbers = findMissingIndexes(dataList, dataBaseMax);
                        }
   
                        // A partial download is queued only when the total exceeds one past the
                        // highest stored NumIndex. Example: total 10 and stored NumIndex 0, 1, 3,
                        // 5 give max 5 and gaps ["2","4"]; since 10 > 6, the count is 10-5-1+2 =
                        // 6, requests resume at 6, and 2 and 4 are kept as extra subscripts.
                        if (needCount > dataBaseMax + 1) {
                            table.setIsNeedRefreshDetial(Integer.toString(needCount - dataBaseMax - 1 + shortNumbers.size()));
                            totalDetailCount += needCount - dataBaseMax - 1 + shortNumbers.size();
                            resumeOffsets.put(index, dataBaseMax + 1);
                            pendingIndexes.add(index);
                            extraSubscripts.put(index, shortNumbers);
                        }
                    }
                    // Both branches mark the row not uploaded and save it; a row whose stored
                    // details already reach its total is left unchanged.
                    table.setIsDetialUpLoaded("0");
                    DataBaseUtils.updata(table, table.getdate());
                }
            } else {
                
                // A day with no stored row is inserted as needing a full refresh and not uploaded;
                // its details are requested only if it has at least one hit.
                table.setIsNeedRefreshDetial("-1");
                table.setIsDetialUpLoaded("0");
                DataBaseUtils.insert(table);
                
                int totalTimes = ParseUtils.toInt(table.getTotalTimes());
                if (totalTimes > 0) {
                    totalDetailCount = totalDetailCount + totalTimes;
                    resumeOffsets.put(index, 0);
                    DataBaseUtils.deleteByColumn(DetialTable.class, "date", table.getdate());
                    pendingIndexes.add(index);
                }
            }
        }
    }
    
    /**
     * 填充每日数据
     */
    private void fillMainTable(MainTable table, byte[] packet) {
        // Summary packet layout: a 16-bit day value at bytes 3-4, duration at 9-10 and session
        // count at 11-12; bytes 5 to 8 are not read.
        int dateValue = ByteUtils.readUInt16(packet[3], packet[4]);
        int sportDuration = ByteUtils.readUInt16(packet[9], packet[10]);
        int sessionTimes = ByteUtils.readUInt16(packet[11], packet[12]);
        
        // Calories come from CalorieCalculator using PrefsStore profile values, with defaults of
        // sex 1, age 30, weight 60 and factor 0.4 when unset.
        int carolineTotal = CalorieCalculator.calculate(PrefsStore.getInt(MyApplication.getInstance(), "sex", 1),
                PrefsStore.getInt(MyApplication.getInstance(), "age", 30),
                PrefsStore.getInt(MyApplication.getInstance(), "weight", 60),
                (int) sportDuration,
                PrefsStore.getFloat(MyApplication.getInstance(), "sportfuel", 0.4f));
        
        // The day value is multiplied by 86400 to give seconds for TimeUtils.formatDate, and only
        // the text before the first space is kept; the week is stored as year-week.
        String currentDate = TimeUtils.formatDate(dateValue * 24 * 3600).split(" ")[0];
        String weekOfYear = TimeUtils.getYear(currentDate) + "-" + TimeUtils.getWeekOfYear(currentDate);
        table.setdate(Integer.toString(dateValue));
        table.setSportDate(currentDate);
        table.setSportDuration(Integer.toString(sportDuration));
        table.setSession(Integer.toString(sessionTimes));
        table.setCarolineTotal(Integer.toString(carolineTotal));
        table.setWeekofYear(weekOfYear);
    }
    
    /**
     * NumIndex 最大值是否小于详情数量
     */
    private boolean hasGaps(List<String> columnData, int maxValue) {
        // True only when there is more than one NumIndex and the largest is below maxValue, and
        // getLargestValue sorts columnData as a side effect; e.g. NumIndex 0, 1, 2 with 5 detail
        // rows gives 2 < 5, so true.
        return columnData.size() > 1 && getLargestValue(columnData) < maxValue;
    }
    
    /**
     * Splits a day's records into sessions and returns how many sessions have at least 50 records;
     * a null bean or fewer than 50 records in total yield 0.
     */
    private int countSessions(DetailDataBean detailData) {
        ChangCiBean shortBatting =null;
        
        //数据少于50 不计算
        if (detailData == null || detailData.Data.size() < 50) {
            shortBatting = new ChangCiBean();
            shortBatting.dataList = new ArrayList<ChangCiData>();
        } else {
            //1。根据时间排序
            Collections.sort(detailData.Data, new TimeComparator());
            // The bean's record list has just been sorted by time in place, so the caller uploads
            // it in that order.
            shortBatting = new ChangCiBean();
            // 2。根据时间 分组
            shortBatting.dataList = new ArrayList<ChangCiData>();
            shortBatting.date = detailData.Date;
            List<Data> tempList = new ArrayList<Data>();
            // previousTime holds the time of the preceding record; a jump of more than 120 from it
            // closes the current session.
            long previousTime = 0l;
            int topSpeed = 0;
            for (int j = 0; j < detailData.Data.size(); j++) {
                Data item = detailData.Data.get(j);
                tempList.add(item);
                if (topSpeed < Integer.parseInt(item.Speed)) {
                    topSpeed = Integer.parseInt(item.Speed);
                }
                //将这个开始时间记录下来
                if (previousTime == 0) {
                    previousTime = ParseUtils.toLong(item.Time);   
                } 
                //间隔超过120或到最后一条时结束一个场次
                if (ParseUtils.toLong(item.Time) - previousTime > 120
                        ||j == detailData.Data.size() - 1) {
                    // When a time jump closes the session, the current record is already in
                    // tempList but belongs to the next session, so it is left out of the 50-record
                    // minimum and removed; at the last record it is kept. Example: 51 items where
                    // the 51st jumps ahead count as 50, which qualifies.
                    if (tempList.size() - (j != detailData.Data.size() - 1 ? 1 : 0) >= 50) {
                        if (j != detailData.Data.size() - 1) {
                            tempList.remove(tempList.size() - 1);
                        }
                        ChangCiData child = new ChangCiData();
                        child.battingTimes = tempList.size();
                        child.maxSpeed = topSpeed;
                        child.startTime=ParseUtils.toLong(tempList.get(0).Time);
                        child.endTime=ParseUtils.toLong(tempList.get(tempList.size()-1).Time);
                        child.duration=child.endTime-child.startTime;
                        // The explosive score is top speed divided by 2.4, then clamped; e.g. 180
                        // gives 75, and 300 gives 125, clamped to 100.
                        child.explosiveGoal=clampValue((int) (topSpeed / 2.4f));
                        
                        // The confrontation score is 500 times hits per unit of duration, then
                        // clamped; e.g. 60 hits over 300 gives 100. A zero duration makes the
                        // float division infinite, which casts to Integer.MAX_VALUE and clamps to
                        // 100.
                        child.confrontationGoal = clampValue(
                                (int) (500.0f * ((float)tempList.size()/(float)child.duration)));

                        List<Double> speed = new ArrayList<Double>();
                        List<Double> Force = new ArrayList<Double>();
                        // Each record's Type code selects which stroke counter rises; force,
                        // divided by 10, is collected only for type 4.
                        for(int k=0;k<tempList.size();k++){
                            speed.add((double)Double.parseDouble(tempList.get(k).Speed));    
                            if(tempList.get(k).Type.equalsIgnoreCase("4")) {//扣球
                                Force.add(Double.parseDouble(tempList.get(k).Force)/10d);  
                                child.koushaNum++;
                            }else if(tempList.get(k).Type.equalsIgnoreCase("5")) {//平挡
                                child.pingdangNum++;
                            }else if(tempList.get(k).Type.equalsIgnoreCase("6")) {//挑球
                                child.tiaoqiuNum++;
                            }else if(tempList.get(k).Type.equalsIgnoreCase("7")) {//高远
                                child.gaoyuanNum++;
                            }else if(tempList.get(k).Type.equalsIgnoreCase("8")) {//平抽
                                child.pingchouNum++;
                            }else if(tempList.get(k).Type.equalsIgnoreCase("9")) {//搓球
                                child.cuoqiuNum++;
                            }
                        }
                        // Each session keeps the time of every record it contains.
                        child.timeList=new ArrayList<Long>();
                        for(int k=0;k<tempList.size();k++){
                            child.timeList.add(ParseUtils.toLong(tempList.get(k).Time));
                        }

                        shortBatting.dataList.add(child);
                    }
                    //清空数据，继续添加下一个场次的数据
                    tempList.clear();
                    // The next session restarts from the current record, so the record that caused
                    // the time jump opens it.
                    topSpeed = 0;
                    tempList.add(item);
                }
                // previousTime follows every record, so the gap test compares neighbouring
                // records, not the session start.
                previousTime = ParseUtils.toLong(item.Time);
            }
        }
        
        // Only the session count is returned, not the ChangCiBean built here.
        return shortBatting != null && shortBatting.dataList.size() != 0 ? shortBatting.dataList.size() : 0;
    }
    
    /**
     * Posts every row still marked not uploaded as a JSON DailyTotal list with the bound device
     * MAC, using the shared ByteUtils.cookieStore; nothing is sent when no row qualifies.
     */
    private void uploadDailyTotals() {
        // The result is kept in mainTables so message 188 can save those rows after the server
        // accepts them.
        mainTables = (List<MainTable>) DataBaseUtils.selectOfWhere(MainTable.class, "isDetialUpLoaded = ?", new String[] { "0" });
        if (mainTables.size() > 0) {
            List<Object> uploadData = new ArrayList<Object>();
            for (int index = 0; index < mainTables.size(); index++) {
                uploadData.add(ByteUtils.toSportMainBean(mainTables.get(index)));
            }

            HttpUtils httpSender = new HttpUtils();
            httpSender.configCookieStore(ByteUtils.cookieStore);
            LanguageRequestParams params = new LanguageRequestParams();
            params.addBodyParameter("DailyTotal", json.toJson(uploadData));
            params.addBodyParameter("mac", MacUtils.format(PrefsStore.getString(MyApplication.getInstance(), "BINDDEVICEMAC")));

            httpSender.send(HttpRequest.HttpMethod.POST, "https://appserv.example/SportController/addSportRecordDailyTotal", params, new RequestCallBack<String>() {
                
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Success is recognised only by the response text containing "ret":"0"; any
                    // other reply is ignored.
                    if (responseInfo.result.contains("\"ret\":\"0\"")) {
                        sendEmptyMessage(188);
                        GetUserUpdataTimeBean bean = new GetUserUpdataTimeBean();
                        bean = ParseUtils.fromJson(responseInfo.result, bean);
                        
                        // The server's LastUploadTime is kept in one time sign record, updated if
                        // it exists and inserted otherwise.
                        if (TimeSignDao.hasTimeSign()) {
                            TimeSignDao.updateTimeSign(bean.errDesc.LastUploadTime);
                        } else {
                            TimeSignDao.insertTimeSign(bean.errDesc.LastUploadTime);
                        }
                    }
                }
                
                @Override
                public void onFailure(HttpException error, String msg) {
                    // Failure is only logged; the rows keep their flag, so the next pass selects
                    // them again.
                    DebugLog.log("DeviceMac", "上传失败" + error.toString());
                }
            });
        }
    }
    
    /**
     * Totals packet: eight 16-bit counters at bytes 3 to 18.
     */
    private void fillTotals(MainTable table, byte[] packet) {
        int smashTimes = ByteUtils.readUInt16(packet[3], packet[4]);
        int parryTimes = ByteUtils.readUInt16(packet[5], packet[6]);
        int pickTimes = ByteUtils.readUInt16(packet[7], packet[8]);
        int emptySwings = ByteUtils.readUInt16(packet[9], packet[10]);
        int maxSpeed = ByteUtils.readUInt16(packet[11], packet[12]);
        int highFarTimes = ByteUtils.readUInt16(packet[13], packet[14]);
        int driveTimes = ByteUtils.readUInt16(packet[15], packet[16]);
        int cutTimes = ByteUtils.readUInt16(packet[17], packet[18]);

        table.setSmashTimes((smashTimes) + "");
        table.setParryTimes(parryTimes + "");
        table.setPickTimes(pickTimes + "");
        table.setEmptyTimes(emptySwings + "");
        table.setHighFarTimes(highFarTimes + "");
        table.setDriveTimes(driveTimes + "");
        table.setCutTimes(cutTimes + "");
        // The total adds six stroke types and leaves out empty swings; e.g. 10 smash, 5 parry, 3
        // pick, 2 high-far, 4 drive and 1 cut give 25. This total decides how many detail records
        // a day should have.
        table.setTotalTimes((smashTimes + parryTimes + pickTimes + highFarTimes + driveTimes + cutTimes) + "");
        table.setMaxSpeed(maxSpeed + "");
    }
    
   
    /**
     * Rebuilds and posts detail data for each day marked not uploaded, first refreshing that day's
     * session count and smash speed from its stored records; it also starts the daily totals
     * upload.
     */
    private void uploadDetails() {
        MainTable currentDay = null;
        // The response callback captures this list and marks every listed day uploaded, including
        // days that had no detail rows.
        List<MainTable> uploaded = (List<MainTable>) DataBaseUtils.selectOfWhere(MainTable.class, "isDetialUpLoaded = ?", new String[] { "0" });
        LogUtils.w(" --------需要上传的详情数据有几天===" + uploaded.size());
        List<DetailDataBean> uploadData = new ArrayList<DetailDataBean>();
        
        for (int index = 0; index < uploaded.size(); index++) {
            currentDay = uploaded.get(index);
            LogUtils.w(" mainTable===" + currentDay.getSportDate() + ":" + currentDay.getTotalTimes());
            
            if (DataBaseUtils.isExistsDate(DetialTable.class, currentDay.getdate())) {
                // 详情
                List<DetialTable> details = (List<DetialTable>) DataBaseUtils.selectOfWhere(DetialTable.class, "date = ?", new String[] { currentDay.getdate() });
                LogUtils.w(currentDay.getSportDate() + "详情数量" + details.size());
                // 找到NumIndex
                List<String> columnData = DataBaseUtils.selectForrow(DetialTable.class, "NumIndex", "date = ?", new String[] { currentDay.getdate() });
                
                // Rows are put in NumIndex order only when hasGaps reports a highest NumIndex
                // below the row count; otherwise the database order is kept.
                if (hasGaps(columnData, details.size())) {
                    //先排 NumIndex从新排序
                    Collections.sort(details, new Comparator<DetialTable>() {
                        public int compareNumIndex(DetialTable short1, DetialTable short2) {
                            return Integer.valueOf(short1.getNumIndex()).compareTo(Integer.valueOf(short2.getNumIndex()));
                        }
                        
                        @Override
                        public int compare(DetialTable a, DetialTable b) {
                            return compareNumIndex(a, b);
                        }
                    });
                }
                
                // 场次 最大速度
                DetailDataBean detail = ByteUtils.buildDetailData(details, currentDay.getSportDate());
                // countSessions sorts detail.Data by time in place before the bean is added to the
                // upload list.
                int sessionCount = countSessions(detail);
                int topSpeed = maxSmashSpeed(detail);
                
                // 重新赋值更新
                if (sessionCount != ParseUtils.toInt(currentDay.getSession()) || topSpeed != ParseUtils.toInt(currentDay.getSmashSpeed())) {
                    // The row is saved only when a recomputed value differs from the stored one.
                    currentDay.setSession(Integer.toString(sessionCount));
                    currentDay.setSmashSpeed(Integer.toString(topSpeed));
                    DataBaseUtils.updata(currentDay, currentDay.getdate());
                }
                uploadData.add(detail);
            } else {
                LogUtils.w(currentDay.getSportDate() + "不存在详情");
            }
        }

        // Daily totals are posted separately from the detail request; either one can succeed
        // without the other.
        uploadDailyTotals();
        if (uploadData.size() != 0) {
            HttpUtils httpSender = new HttpUtils();
            httpSender.configCookieStore(ByteUtils.cookieStore);
            
            LanguageRequestParams params = new LanguageRequestParams();
            params.addBodyParameter("data", json.toJson(uploadData));
            params.addBodyParameter("mac", MacUtils.format(PrefsStore.getString(MyApplication.getInstance(), "BINDDEVICEMAC")));
            
            httpSender.send(HttpRequest.HttpMethod.POST, "https://appserv.example/SportController/newAddSportDetailTotal", params, new RequestCallBack<String>() {
                
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // On acceptance, every day selected at the start is marked uploaded, so it is
                    // not selected again.
                    if (responseInfo.result.contains("\"ret\":\"0\"")) {
                        for (int i = 0; i < uploaded.size(); i++) {
                            MainTable table = uploaded.get(i);
                            table.setIsDetialUpLoaded("1");
                            DataBaseUtils.updata(table, table.getdate());
                        }
                        
                    }
                }
                
                @Override
                public void onFailure(HttpException error, String msg) {
                }
            });
        }
    }
    
    /**
     * 处理消息
     * 
     */
    @Override
    public void handleMessage(Message message) {        
        super.handleMessage(message);
        
        // message.obj carries the raw packet; a message without one returns here before any
        // dispatch.
        byte[] data = (byte[]) message.obj;
        
        if (data == null)
            return;
        
        // A packet is handled only if it is longer than three bytes, starts with 0x5F 0x60 and
        // passes ByteUtils.verifyChecksum; byte 2 then selects the command.
        if (data.length > 3 && data[0] == (byte) 0x5F && data[1] == (byte) 0x60 && ByteUtils.verifyChecksum(data)) {
            
            ByteUtils.logBytes(data);
            
            switch (data[2]) {
                
                case 0x02:
                    // Only a 0x02 packet whose byte 3 is zero sends the reply command.
                    if (data[3] == 0x00) {
                        MyApplication.getInstance().sendCommand(6, (byte) 3, (byte) 2);
                    }
                    break;
                 case 0x03:
                    // A 0x03 packet with byte 3 equal to 2 clears all sync state before new
                    // summaries arrive.
                    if (data[3] == 0x02) {
                        reset();
                    }
                    break;
                case 0x04:
                    // Reports the expected record total that DetailSyncTask accumulated.
                    EventBus.getDefault().post(new EventMessage("" + totalDetailCount, 13, 11));
                    break;
                case 0x05:
                    // Detail packets under 19 bytes are dropped, since NumIndex is read from bytes
                    // 17 and 18.
                    if (data.length < 19) {
                        break;
                    }
                    //收到的包下标在待下载的下标表中时
                    if (pendingSubscripts.contains("" + ByteUtils.readUInt16(data[17], data[18]))) {
                        //参数表中删除当前下标
                        pendingSubscripts.remove("" + ByteUtils.readUInt16(data[17], data[18]));
                    }
                    // Every valid detail packet counts toward progress, even one whose NumIndex
                    // was not expected.
                    receivedPackets.add(data);
                    receivedCount++;
                    // The parse task is bound to the day at the head of pendingIndexes, so the
                    // queue must be non-empty when a detail packet arrives.
                    EventBus.getDefault().post(new EventMessage("" + receivedCount, 12, 11));
                    //取出最开始的tableIndex   PacketParseTask 后台插数据 数据库
                    new PacketParseTask(pendingIndexes.get(0)).execute(data);
                    break;
                case 0x07:
                    // The key advances before the lookup, so the first 0x07 after reset fills key
                    // 1; packets past key 10, or shorter than 13 bytes, still advance the counter
                    // but fill nothing.
                    tableIndex += 1;
                    if (tablesByIndex.get(tableIndex) != null && data.length >= 13){
                        fillMainTable(tablesByIndex.get(Integer.valueOf(tableIndex)),data);
                    }
                    break;
                case 0x08:
                    // Totals packets use the same numbering and need at least 19 bytes.
                    detailIndex += 1;
                    if (tablesByIndex.get(detailIndex) != null && data.length >= 19){
                        fillTotals(tablesByIndex.get(detailIndex), data);
                    }
                    break;
                case 0x20:
                    
                    // Only the second of each pair of 0x20 packets runs DetailSyncTask, which
                    // queues days and then sends the first download request.
                    if (firstToggle) {
                        firstToggle = false;
                    } else {
                        firstToggle = true;
                        new DetailSyncTask().execute(tablesByIndex);
                    }
                    break;
                case 0x22:
                    // The first 0x22 of each pair is ignored; the second advances the download,
                    // and the toggle is reset at the end of this case.
                    if (ackToggle) {
                        ackToggle = false;
                        return;
                    }
                    // While expected NumIndex values remain for the current day, the first of them
                    // is requested again for that day with trailing bytes 0 and 1.
                    if (pendingSubscripts.size() > 0) {
                    	//还有未收到的下标，继续请求
                        byte[] segment = ByteCodec.intToBytes(Integer.parseInt(pendingSubscripts.get(0)));
                        byte tableIndex = pendingIndexes.get(0).byteValue();
                        MyApplication.getInstance().sendCommand(20, (byte) 4, (byte) tableIndex, (byte) segment[0], (byte) segment[1], (byte) 0, (byte) 1);
                    } else if (pendingIndexes.size() > 0) {
                    	//有下载表 
                        MainTable mainTable = tablesByIndex.get(pendingIndexes.get(0));
                        // The finished day's row is saved with refresh marker 0 before it leaves
                        // the queue.
                        mainTable.setIsNeedRefreshDetial("0");
                        DataBaseUtils.updata(mainTable, mainTable.getdate());
                        pendingIndexes.remove(0);
                        
                        // For the next day, pendingSubscripts is rebuilt with every NumIndex from
                        // its resume offset up to its total, plus the earlier gaps on a partial
                        // download; e.g. offset 6, total 10 and gaps 2 and 4 give 6, 7, 8, 9, 2,
                        // 4.
                        if (pendingIndexes != null && pendingIndexes.size() > 0) {
                            pendingSubscripts.clear();
                            // 下载的表
                            int tableIndex = pendingIndexes.get(0);
                            // 表内的数据下载起始的下标偏移
                            int offset = resumeOffsets.get(tableIndex);
                            // 一个表头的下的所有数据 数量
                            int total = ParseUtils.toInt(tablesByIndex.get(pendingIndexes.get(0)).getTotalTimes());
                            //把当前的表头下的数据的下标存下来
                            for (int i = (int) offset; i < total; i++) {
                                pendingSubscripts.add("" + i);
                            }
                            //把 表头下 的 缺失的 索引 存入下载的下标表里
                            if (offset != 0 && extraSubscripts.get(tableIndex) != null) {
                                pendingSubscripts.addAll(extraSubscripts.get(tableIndex));
                            }
                            //偏移量编码
                            byte[] segment = ByteCodec.intToBytes(offset);
                            // The request carries the day key and the two-byte offset, as in
                            // onTablesProcessed.
                            MyApplication.getInstance().sendCommand(20, (byte) 4, (byte) tableIndex, (byte) segment[0], (byte) segment[1]);
                        } else {
                        	//传递下载完成的信息
                            EventBus.getDefault().post(new EventMessage("", 14, 11));
                            
                            // 详情上传到服务器
                            uploadDetails();
                            
                            // Sent once the uploads have been started, with their HTTP callbacks
                            // finishing later; syncing is then cleared so another 0x20 pair can
                            // start a new pass.
                            MyApplication.getInstance().sendCommand(6, (byte) 48, (byte) 1);
                            syncing = false;
                        }
                    } else {
                        // With no day queued at all, the same completion steps run.
                        EventBus.getDefault().post(new EventMessage("", 14, 11));
                        
                        uploadDetails();
                        
                        MyApplication.getInstance().sendCommand(6, (byte) 48, (byte) 1);
                        syncing = false;
                    }
                    ackToggle = true;
                    break;
                default:
                    break;
            }
        }else {
            switch (message.what) {
                //上传成功后更新每日数据
                case 188:
                    // Each row of mainTables, as loaded by uploadDailyTotals, is written back by
                    // its date.
                    for (int i = 0; i < mainTables.size(); i++) {
                        MainTable table = mainTables.get(i);
                        DataBaseUtils.updata(table, table.getdate());
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
