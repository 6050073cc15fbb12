/*
 * main runs Session through JUnit so that RobolectricTestRunner sets up the Android environment.
 * The session then reads standard input line by line, turns each line into a driver call, and
 * prints the driver's news after each one. Bad input reported by the driver is printed as an error
 * line and the loop goes on, while any other exception fails the test, so main prints its trace
 * and exits with 1.
 */
package com.elmetia.sgjhh5;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: runs the app under Robolectric with the CK server stand-in beside it, and
 * plays the H5 page's part from standard input, one bridge call or user act a line.
 */
public class Start {
    public static void main(String[] args) {
        // Has Robolectric instrument the Android classes at run time instead of loading
        // preinstrumented jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        org.junit.runner.Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        @Test
        public void run() throws Exception {
            AppDriver app = AppDriver.launch();
            System.out.println("Bridge calls: initsdk x | login | submitExtraData {json} | appleIn {json}"
                    + " | showAccountCenter | postUserDefinedEvent {json}");
            System.out.println("User acts: allow | deny | stop | start | back | click <button> | quit");
            print(app);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                // Splits off the first word and keeps the rest whole, so "click 退出" gives the
                // command "click" and the argument "退出".
                String[] words = line.trim().split("\\s+", 2);
                String argument = words.length > 1 ? words[1] : "";
                try {
                    switch (words[0]) {
                        // A blank line prints nothing and waits for the next one.
                        case "": continue;
                        // Ends the test as passed; reaching the end of input ends it the same way.
                        case "quit": return;
                        case "allow": app.answerPermission(true); break;
                        case "deny": app.answerPermission(false); break;
                        case "stop": app.leave(); break;
                        case "start": app.comeBack(); break;
                        case "back": app.back(); break;
                        case "click": app.click(argument); break;
                        // Any other first word is treated as a bridge method name; a name the
                        // bridge lacks comes back as IllegalArgumentException.
                        default: app.page(words[0], argument);
                    }
                } catch (InvocationTargetException e) {
                    // Prints what the bridge or SDK code itself threw, unwrapped from the
                    // reflection wrapper.
                    System.out.println("error: " + e.getCause());
                } catch (IllegalArgumentException e) {
                    System.out.println("error: " + e.getMessage());
                }
                print(app);
            }
        }

        private static void print(AppDriver app) {
            for (String line : app.news()) {
                System.out.println(line);
            }
            System.out.flush();
        }
    }
}
