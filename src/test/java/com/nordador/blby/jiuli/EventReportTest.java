/*
 * Each of the eighteen JLEventReportSdk calls is made once, in a fixed order. The test then checks
 * the order in which the reporter's log tag recorded them. It also counts how many jrtt adReport
 * requests the server answered ok after the calls began. classPresent decides whether 18 or 0 such
 * reports are expected. reports() does the counting over the server log, starting from a saved
 * index.
 */
package com.nordador.blby.jiuli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.AppLog;
import com.nordador.blby.ProgramTestBase;
import com.tortemex.cbase.JLEventReportSdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The game's event reports (JLEventReportSdk) in the jiuli program: each reaches EventReporter,
 * which hands it to the attribution SDK's AppLog when the app carries it and then reports it to
 * ct=system&ac=adReport; without AppLog nothing is sent.
 */
public class EventReportTest extends ProgramTestBase {

    @Test
    public void eachEventReachesTheReporterAndIsReportedWhenAppLogIsThere() throws Exception {
        RebateTest.started();
        // The log size is saved before the calls, so reports() skips every request sent during
        // start-up.
        int before = server.log().size();
        JLEventReportSdk sdk = JLEventReportSdk.getInstance();
        sdk.achieve_success("a1", 1, "first");
        sdk.add_friend(7);
        sdk.compete("c1", "m1", 1);
        sdk.complete_section("s1", 1, 1, "level 1", 3, 10);
        sdk.complete_tutorial(true);
        sdk.consume_resource("gold", 108, 109, "sword", 110);
        sdk.consume_token(5, 1, "gem");
        sdk.create_gamerole("r1", 1);
        sdk.create_union(3);
        sdk.draw_lottery(1, 10);
        sdk.gain_resource("gold", 5, 1, "sword", 1);
        sdk.gain_token(5, 1, "gem");
        sdk.join_union(3);
        sdk.log_in();
        sdk.occupy_territory(9);
        sdk.open_shop("shop1");
        sdk.quest("q1", 1, "desc", "1");
        sdk.update_level(2, 1, 0, "r1");
        // The expected names are in call order, and the list equality below is order-sensitive, so
        // a call logged twice, missing or out of turn fails it.
        List<String> events = Arrays.asList("achieve_success", "add_friend", "compete", "complete_section",
                "complete_tutorial", "consume_resource", "consume_token", "create_gamerole", "create_union",
                "draw_lottery", "gain_resource", "gain_token", "join_union", "log_in", "occupy_territory", "open_shop",
                "quest", "update_level");
        List<String> reached = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventReportSdk")) {
            // Only log messages ending in the three-character marker are per-call entries. The
            // substring drops the fixed prefix and those last three characters, leaving only the
            // method name, such as log_in.
            if (item.msg.endsWith(" 方法")) {
                reached.add(item.msg.substring("调用 EventReportSdk->".length(), item.msg.length() - 3));
            }
        }
        assertEquals(events, reached);

        boolean appLog = classPresent("com.bytedance.applog.AppLog");
        // waitFor can stop as soon as the count matches, so settle() runs and the count is taken
        // again; a surplus report arriving late still fails.
        waitFor(() -> reports(before) == (appLog ? 18 : 0));
        settle();
        assertEquals(appLog ? 18 : 0, reports(before));
        if (appLog) {
            assertEquals(1, reports(before, "eventtype=log_in"));
            assertEquals(1, reports(before, "eventtype=add_friend"));
            assertTrue(AppLog.calls.contains("add_friend {\"friend_id\":7}"));
            // The JSON keys and their order are matched literally against the recorded call, so
            // any change to the key names the SDK builds breaks this.
            assertTrue(AppLog.calls.contains("consume_resource {\"resource_name\":\"gold\",\"resourse_value\":108,"
                    + "\"resource_type\":109,\"resource_role\":\"sword\",\"resourse_source\":110}"));
        }
    }

    /**
     * Class.forName also initialises the class when it is found.
     */
    static boolean classPresent(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * A line counts only if it holds the system adReport marker, adtype=jrtt and an ok answer,
     * plus every extra part given. With no parts, every ok jrtt report from index from onward is
     * counted, and a from beyond the log size throws.
     */
    static int reports(int from, String... parts) {
        List<String> log = server.log();
        int n = 0;
        for (String line : log.subList(from, log.size())) {
            boolean all = line.contains("ct=system ac=adReport") && line.contains("adtype=jrtt") && line.contains("-> ok");
            for (String p : parts) {
                all &= line.contains(p);
            }
            n += all ? 1 : 0;
        }
        return n;
    }
}
