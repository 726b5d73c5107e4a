package com.welderex.wear;

import android.content.Context;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PointInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The history screen's debug statistics (on when the screen's statistics switch is): for each
 * day shown, the accuracy radius of its points by location type (TraceStatisticsData) goes as
 * one CSV line per type into trace_statistics.csv in the app's save directory.
 */
public class TraceExporter {
    private static final String FILE_NAME = "trace_statistics.csv";
    private static File outFile;

    /** Picks the file and writes its header the first time. */
    public static void init(Context context) {
        File dir = BralalorApp.getSaveDir();
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        outFile = new File(dir, FILE_NAME);
        if (!outFile.exists()) {
            write("day,eid,name,type,count,total,"
                    + "count0_30,avg0_30,count30_50,avg30_50,count50_100,avg50_100,count100_500,avg100_500,count500,avg500\n");
        }
    }

    public static void start(Context context) {
        init(context);
    }

    /** Appends the day's statistics for the watch. */
    public static void export(Context context, String day, String eid, ArrayList<PointInfo> points, String name) {
        if (outFile == null) {
            init(context);
        }
        TraceStatisticsData data = new TraceStatisticsData(eid + "_" + day, "day", points);
        StringBuilder sb = new StringBuilder();
        line(sb, day, eid, name, data.getGroupG(), data.getTotalCount());
        line(sb, day, eid, name, data.getGroupW(), data.getTotalCount());
        line(sb, day, eid, name, data.getGroupH(), data.getTotalCount());
        line(sb, day, eid, name, data.getGroupC(), data.getTotalCount());
        line(sb, day, eid, name, data.getGroupO(), data.getTotalCount());
        line(sb, day, eid, name, data.getGroupN(), data.getTotalCount());
        write(sb.toString());
    }

    public static void exportTrace(Context context, String day, String eid, ArrayList<PointInfo> points, String name) {
        export(context, day, eid, points, name);
    }

    private static void line(StringBuilder sb, String day, String eid, String name,
                             TraceStatisticsData.TraceGroupStatistics g, int total) {
        sb.append(day).append(',').append(eid).append(',').append(name).append(',').append(g.type).append(',')
                .append(g.pointCount).append(',').append(total).append(',')
                .append(g.getCountRange1()).append(',').append(g.getAverageRange1()).append(',')
                .append(g.getCountRange2()).append(',').append(g.getAverageRange2()).append(',')
                .append(g.getCountRange3()).append(',').append(g.getAverageRange3()).append(',')
                .append(g.getCountRange4()).append(',').append(g.getAverageRange4()).append(',')
                .append(g.getCountRange5()).append(',').append(g.getAverageRange5()).append('\n');
    }

    private static void write(String text) {
        try (FileWriter writer = new FileWriter(outFile, true)) {
            writer.write(text);
        } catch (IOException e) {
            LogUtil.e("TraceExporter write failed: " + e.getMessage());
        }
    }
}
