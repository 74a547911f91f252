package com.letv.alliance.android.client;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import testsupport.Servers;

/**
 * The application Robolectric runs in the tests (it takes "Test" + the manifest's application
 * class when there is one): the stand-in server is up and lecube.host is set before UnionApp's
 * start-up sends its first requests, so no test reaches for an address the code names. As in a
 * new process, the repositories start without the clients that an earlier test's application
 * left in their statics, so they are built again with this application's cookie jar.
 */
public class TestUnionApp extends UnionApp {
    private static final String[] REPOSITORIES = {
            "data.UnionRepository", "data.CartRepository", "data.CommissionRepository",
            "mine.payinfo.data.PayInfoRepository", "mine.payinfo.data.uploadpic.UpLoadPicRepsitory",
            "mine.data.AreaRepository", "mine.data.ProvinceRepository",
            "mine.updatephonenumber.data.BindPhoneRepository",
            "mine.updatephonenumber.data.UnBindPhoneRepository",
            "mine.campusapply.data.CampusInfoEditRepository",
            "mine.settings.feedback.FeedBackRepository"};

    @Override
    public void onCreate() {
        Servers.start();
        for (String name : REPOSITORIES) {
            clearStatics(UnionApp.class.getPackage().getName() + "." + name);
            clearStatics(UnionApp.class.getPackage().getName() + "." + name + "$Holder");
        }
        super.onCreate();
    }

    private static void clearStatics(String className) {
        try {
            for (Field f : Class.forName(className).getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        } catch (ClassNotFoundException e) {
            // no holder class
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
