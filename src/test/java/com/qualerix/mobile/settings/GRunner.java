package com.qualerix.mobile.settings;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Local runner for single tests (removed before the hand-in). */
public class GRunner {
    public static void main(String[] args) throws Exception {
        String[] p = args[0].split("#");
        Class<?> c = Class.forName("com.qualerix.mobile.settings." + p[0]);
        Request r = p.length > 1 ? Request.method(c, p[1]) : Request.aClass(c);
        Result res = new JUnitCore().run(r);
        for (Failure f : res.getFailures()) {
            System.out.println("FAIL " + f.getTestHeader() + ": " + f.getTrace());
        }
        System.out.println("RESULT run=" + res.getRunCount() + " failed=" + res.getFailureCount());
        System.exit(0);
    }
}
