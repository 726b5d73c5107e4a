package com.evdevan.xun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start command (see README): starts the app from WelcomeActivity under Robolectric and
 * prints each screen. -Dwalk="step;step;..." goes on from there, each step one of
 *   press:TEXT-or-ID            press the view with that text or id name (the dialog in front first)
 *   press:TEXT-or-ID@X,Y        press it at X, Y dp from its top left (a point on a map)
 *   hold:TEXT-or-ID[=MS]        hold the finger there as press taps, MS milliseconds (default a little past the long-press time)
 *   drag:TEXT-or-ID@X,Y/X,Y/... a finger's stroke on it, reached as press reaches it: down at the first point (dp from its top left), along the lines, up at the last
 *   open:CLASS[,key=value...]   open a screen by its intent, with extras (true/false and numbers typed, 'quoted' text)
 *   back                        press back
 *   wait:MS                     pause that many milliseconds (a screen may drop a tap that follows the last at once)
 *   type:ID=TEXT                type text into the field with that id name (a view that is no text field, as a keyboard's keys)
 *   fail:CID=RC                 the cloud stand-in answers the next request of that CID with that RC
 *   pref:KEY=VALUE              set a preference before the start (int when numeric; text stored encrypted as the app stores it), e.g. pref:share_pref_privacy_prompt=1
 * Run with: mvn -B -q test-compile surefire:test -Dtest=StartApp -Dwalk="..."
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void walk() throws Exception {
        List<String> steps = new ArrayList<>();
        for (String s : System.getProperty("walk", "").split(";")) {
            if (!s.trim().isEmpty()) {
                steps.add(s.trim());
            }
        }
        android.content.SharedPreferences prefs = org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences("bralalor_prefs", android.content.Context.MODE_PRIVATE);
        for (String step : steps) {
            if (step.startsWith("pref:")) {
                String[] kv = step.substring(5).split("=", 2);
                if (kv[1].matches("-?\\d{1,9}")) {
                    prefs.edit().putInt(kv[0], Integer.parseInt(kv[1])).commit();
                } else {
                    prefs.edit().putString(kv[0], com.evdevan.xun.utils.AESUtil.encryptDataStr(kv[1])).commit();
                }
            }
        }
        HostSetup.retrofitAsOnAndroid();
        // the cloud stand-in (stubs/cloudstub) on 127.0.0.1; -Dxun.cloud.port picks its port
        cloudstub.CloudStandIn cloud = cloudstub.CloudStandIn.start(Integer.getInteger("xun.cloud.port", 18080));
        try { // stopped however the walk ends, so that surefire's reruns find the port free
            ScreenWalker walker = new ScreenWalker();
            walker.open("com.evdevan.xun.activitys.WelcomeActivity", new ArrayList<>());
            System.out.println("== start\n" + walker.describe());
            for (String step : steps) {
                if (step.startsWith("pref:")) {
                    continue;
                }
                if (step.startsWith("press:")) {
                    java.util.regex.Matcher at = java.util.regex.Pattern.compile("(.*)@(\\d+(?:\\.\\d+)?),(\\d+(?:\\.\\d+)?)").matcher(step.substring(6));
                    boolean done = at.matches() ? walker.press(at.group(1), Float.parseFloat(at.group(2)), Float.parseFloat(at.group(3)))
                            : walker.press(step.substring(6));
                    System.out.println("== " + step + (done ? "" : "  (nothing with that text or id)"));
                } else if (step.startsWith("hold:")) {
                    java.util.regex.Matcher held = java.util.regex.Pattern.compile("(.*)=(\\d+)").matcher(step.substring(5));
                    boolean done = held.matches() ? walker.hold(held.group(1), Long.parseLong(held.group(2))) : walker.hold(step.substring(5));
                    System.out.println("== " + step + (done ? "" : "  (nothing with that text or id)"));
                } else if (step.matches("drag:.*@\\d+(\\.\\d+)?,\\d+(\\.\\d+)?(/\\d+(\\.\\d+)?,\\d+(\\.\\d+)?)*")) {
                    String[] xy = step.substring(step.lastIndexOf('@') + 1).split("[,/]");
                    float[] path = new float[xy.length];
                    for (int i = 0; i < xy.length; i++) {
                        path[i] = Float.parseFloat(xy[i]);
                    }
                    boolean done = walker.drag(step.substring(5, step.lastIndexOf('@')), path);
                    System.out.println("== " + step + (done ? "" : "  (nothing with that text or id)"));
                } else if (step.startsWith("fail:")) {
                    String[] kv = step.substring(5).split("=", 2);
                    cloud.failNext(Integer.parseInt(kv[0]), Integer.parseInt(kv[1]));
                    System.out.println("== " + step);
                    continue;
                } else if (step.startsWith("type:")) {
                    String[] kv = step.substring(5).split("=", 2);
                    boolean done = walker.type(kv[0], kv[1]);
                    System.out.println("== " + step + (done ? "" : "  (no field with that id)"));
                } else if (step.startsWith("open:")) {
                    List<String> parts = new ArrayList<>(Arrays.asList(step.substring(5).split(",")));
                    walker.open(parts.remove(0), parts);
                    System.out.println("== " + step);
                } else if (step.startsWith("wait:")) {
                    Thread.sleep(Long.parseLong(step.substring(5))); // a person's pause between taps
                    System.out.println("== " + step);
                    continue;
                } else if (step.equals("back")) {
                    walker.back();
                    System.out.println("== back");
                } else {
                    System.out.println("== unknown step " + step);
                    continue;
                }
                System.out.println(walker.describe());
            }
        } finally {
            cloud.stop();
        }
    }
}
