/*
 * Groups trace points by single-letter type and reports, for each group, how many points fall in
 * each of five radius bands and their average radius. The constructor copies the type and radius
 * of each PointInfo into a TracePoint and sorts those into per-type lists. It then builds one
 * TraceGroupStatistics per type from those lists, and this order matters because the groups read
 * lists that classifyPoints has already filled. Each group computes its figures once; its getters
 * only round averages or turn counts into percentages.
 */
package com.welderex.wear;

import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PointInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class TraceStatisticsData {

    public String traceId;

    public String traceType;

    public ArrayList<PointInfo> points;

    private int totalCount = 0;

    //按类型 G、W、H、C、O、N 分组
    private ArrayList<TracePoint> allPoints = new ArrayList<TracePoint>();
    private ArrayList<TracePoint> pointsG = new ArrayList<TracePoint>();
    private ArrayList<TracePoint> pointsW = new ArrayList<TracePoint>();
    private ArrayList<TracePoint> pointsH = new ArrayList<TracePoint>();
    private ArrayList<TracePoint> pointsC = new ArrayList<TracePoint>();
    private ArrayList<TracePoint> pointsO = new ArrayList<TracePoint>();
    private ArrayList<TracePoint> pointsN = new ArrayList<TracePoint>();

    private TraceStatisticsData.TraceGroupStatistics groupG;
    private TraceStatisticsData.TraceGroupStatistics groupW;
    private TraceStatisticsData.TraceGroupStatistics groupH;
    private TraceStatisticsData.TraceGroupStatistics groupC;
    private TraceStatisticsData.TraceGroupStatistics groupO;
    private TraceStatisticsData.TraceGroupStatistics groupN;

    /**
     * points and the type of every element must be non-null, because size and equals are called on
     * them. Statistics are fixed here, so later changes to the PointInfo objects are not
     * reflected.
     */
    public TraceStatisticsData(String id, String type, ArrayList<PointInfo> points){
        this.traceId = id;
        this.traceType = type;
        this.points = points;
        // Counts every input point, including types outside G, W, H, C, O and N.
        totalCount = points.size();
        classifyPoints();
        initGroups();
    }

    /**
     * Each group receives its list by reference, plus that list's size as the count it uses for
     * percentages.
     */
    private void initGroups(){
        groupG = new TraceStatisticsData.TraceGroupStatistics("G", pointsG.size(), pointsG);
        groupW = new TraceStatisticsData.TraceGroupStatistics("W", pointsW.size(), pointsW);
        groupH = new TraceStatisticsData.TraceGroupStatistics("H", pointsH.size(), pointsH);
        groupC = new TraceStatisticsData.TraceGroupStatistics("C", pointsC.size(), pointsC);
        groupO = new TraceStatisticsData.TraceGroupStatistics("O", pointsO.size(), pointsO);
        groupN = new TraceStatisticsData.TraceGroupStatistics("N", pointsN.size(), pointsN);
    }

    /**
     * Matching is exact and case-sensitive, and continue puts each point in at most one type list.
     * Example: types G, g and X give allPoints 3 entries, pointsG 1 and the other lists none.
     */
    private void classifyPoints(){
        for(int i = 0; i < this.points.size(); i++){
            TracePoint p = new TracePoint();
            p.radius = this.points.get(i).radius;
            p.type = this.points.get(i).type;
            allPoints.add(p);
            if(this.points.get(i).type.equals("G")){
                pointsG.add(p);
                continue;
            }

            if(this.points.get(i).type.equals("W")){
                pointsW.add(p);
                continue;
            }

            if(this.points.get(i).type.equals("H")){
                pointsH.add(p);
                continue;
            }

            if(this.points.get(i).type.equals("C")){
                pointsC.add(p);
                continue;
            }

            if(this.points.get(i).type.equals("O")){
                pointsO.add(p);
                continue;
            }

            if(this.points.get(i).type.equals("N")){
                pointsN.add(p);
            }
        }
    }

    /**
     * Inner class holding only the type and radius copied from a PointInfo.
     */
    class TracePoint{
        public String type;
        public int radius;
    }

    //按类型分组统计
    public class TraceGroupStatistics{
        /**
         * Type letter and point count as given by initGroups; pointCount equals points.size() for
         * every group built there.
         */
        public String type;
        public int pointCount;
        public ArrayList<TracePoint> points;

        /**
         * Per-band count and mean radius; a band's mean stays 0 when no point falls in it.
         */
        private int countRange1 = 0;
        private float avgRange1 = 0;
        private int countRange2 = 0;
        private float avgRange2 = 0;
        private int countRange3 = 0;
        private float avgRange3 = 0;
        private int countRange4 = 0;
        private float avgRange4 = 0;
        private int countRange5 = 0;
        private float avgRange5 = 0;

        /**
         * computeStatistics runs here, so every count and average is final once the constructor
         * returns.
         */
        public TraceGroupStatistics(String type, int count, ArrayList<TracePoint> points){
            this.type = type;
            this.pointCount = count;
            this.points = points;
            computeStatistics();
        }

        //按半径区间 0-30、30-50、50-100、100-500、>500 统计个数和平均半径
        private void computeStatistics(){
            // A null or empty list logs an error and leaves every count and average at zero.
            if(this.points == null || this.points.size() == 0) {
                LogUtil.e("TraceStatisticsData  list is null.");
                return;
            }

            // Radius sums are kept as ints and converted to float only for the final division.
            int totalRadius1 = 0;
            int totalRadius2 = 0;
            int totalRadius3 = 0;
            int totalRadius4 = 0;
            int totalRadius5 = 0;
            // Because radius is an int, the bands are 0–30 inclusive, 31–50, 51–100, 101–500 and
            // above 500; a negative radius matches no band and is counted nowhere. Example: radii
            // 10, 30, 45 and 600 give band 1 count 2 total 40, band 2 count 1 total 45 and band 5
            // count 1 total 600.
            for(int i = 0; i < this.points.size(); i++){
                if((this.points.get(i).radius >= 0) && (this.points.get(i).radius <= 30)){
                    countRange1++;
                    totalRadius1 += this.points.get(i).radius;
                    continue;
                }

                if((this.points.get(i).radius > 30) && (this.points.get(i).radius <= 50)){
                    countRange2++;
                    totalRadius2 += this.points.get(i).radius;
                    continue;
                }

                if((this.points.get(i).radius > 50) && (this.points.get(i).radius <= 100)){
                    countRange3++;
                    totalRadius3 += this.points.get(i).radius;
                    continue;
                }

                if((this.points.get(i).radius > 100) && (this.points.get(i).radius <= 500)){
                    countRange4++;
                    totalRadius4 += this.points.get(i).radius;
                    continue;
                }

                if(this.points.get(i).radius > 500){
                    countRange5++;
                    totalRadius5 += this.points.get(i).radius;
                }
            }

            // Averages are computed only for non-empty bands to avoid dividing by zero; float
            // division keeps the fraction, for example radii 31 and 32 give 63 / 2 = 31.5.
            if(countRange1 != 0){
                avgRange1 = (float)totalRadius1 / (float)countRange1;
            }

            if(countRange2 != 0){
                avgRange2 = (float)totalRadius2 / (float)countRange2;
            }

            if(countRange3 != 0){
                avgRange3 = (float)totalRadius3 / (float)countRange3;
            }

            if(countRange4 != 0){
                avgRange4 = (float)totalRadius4 / (float)countRange4;
            }

            if(countRange5 != 0){
                avgRange5 = (float)totalRadius5 / (float)countRange5;
            }
        }

        /**
         * Rounds through the outer instance's roundTwoDecimals each time it is read.
         */
        public float getAverageRange1(){
            return roundTwoDecimals(avgRange1);
        }

        public int getCountRange1(){
            return countRange1;
        }

        /**
         * Percentage of the group's points in the band, such as 2 of 4 giving 50.0. Bands can sum
         * to under 100 when some radii are negative.
         */
        public float getPercentRange1(){
            if(this.points.size() == 0){
                return 0.0f;
            }
            else{
                return (float)countRange1 / (float)this.pointCount * 100f;
            }
        }

        public float getAverageRange2(){
            return roundTwoDecimals(avgRange2);
        }

        public int getCountRange2(){
            return countRange2;
        }

        /**
         * Band 2 covers radii 31 to 50.
         */
        public float getPercentRange2(){
            if(this.points.size() == 0){
                return 0.0f;
            }
            else{
                return (float)countRange2 / (float)this.pointCount * 100f;
            }
        }

        public float getAverageRange3(){
            return roundTwoDecimals(avgRange3);
        }

        public int getCountRange3(){
            return countRange3;
        }

        /**
         * Band 3 covers radii 51 to 100.
         */
        public float getPercentRange3(){
            if(this.points.size() == 0){
                return 0.0f;
            }
            else{
                return (float)countRange3 / (float)this.pointCount * 100f;
            }
        }

        public float getAverageRange4(){
            return roundTwoDecimals(avgRange4);
        }

        public int getCountRange4(){
            return countRange4;
        }

        /**
         * Band 4 covers radii 101 to 500.
         */
        public float getPercentRange4(){
            if(this.points.size() == 0){
                return 0.0f;
            }
            else{
                return (float)countRange4 / (float)this.pointCount * 100f;
            }
        }

        public float getAverageRange5(){
            return roundTwoDecimals(avgRange5);
        }

        public int getCountRange5(){
            return countRange5;
        }

        /**
         * Band 5 covers every radius above 500, with no upper limit.
         */
        public float getPercentRange5(){
            if(this.points.size() == 0){
                return 0.0f;
            }
            else{
                return (float)countRange5 / (float)this.pointCount * 100f;
            }
        }
    }

    public float roundTwoDecimals(float f) {
        // US symbols make the decimal separator a dot, which Float.parseFloat can read whatever
        // the default locale is. Example: 31.456 formats as "31.46" and parses back to the nearest
        // float.
        DecimalFormat dFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String temp = dFormat.format(f);
        return Float.parseFloat(temp);
    }

    /**
     * Reads the list size directly; it equals pointCount of group C.
     */
    public int getCountC() {
        return pointsC.size();
    }

    /**
     * Groups exist after construction even for empty types, and their getters then return zeros.
     */
    public TraceStatisticsData.TraceGroupStatistics getGroupC(){
        return this.groupC;
    }

    public int getCountG() {
        return pointsG.size();
    }

    public TraceStatisticsData.TraceGroupStatistics getGroupG(){
        return this.groupG;
    }

    public int getCountH() {
        return pointsH.size();
    }

    public TraceStatisticsData.TraceGroupStatistics getGroupH(){
        return this.groupH;
    }

    public int getCountN() {
        return pointsN.size();
    }

    public TraceStatisticsData.TraceGroupStatistics getGroupN(){
        return this.groupN;
    }

    /**
     * Can exceed the sum of the six group counts when some points have other types.
     */
    public int getTotalCount() {
        return totalCount;
    }

    public int getCountO() {
        return pointsO.size();
    }

    public TraceStatisticsData.TraceGroupStatistics getGroupO(){
        return this.groupO;
    }

    public int getCountW() {
        return pointsW.size();
    }

    public TraceStatisticsData.TraceGroupStatistics getGroupW(){
        return this.groupW;
    }
}
