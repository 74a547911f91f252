package com.letv.alliance.android.client;

/**
 * Addresses of the shop's web pages that the app opens.
 */
public final class Constants {

    private Constants() {
    }

    /**
     * Each page carries the seller's cps_id, as shared links do, so orders from it count for them.
     */
    public static final class URL {
        private static final String MALL = "https://m.shop.example/";

        private static String forUser(String page, String cookieUserId) {
            return page + "?cps_id=u_ljgg_app_" + cookieUserId;
        }

        /** The mall's category page. */
        public static String categoryUrl(String cookieUserId) {
            return forUser(MALL + "category", cookieUserId);
        }

        /** The user's coupons. */
        public static String couponsUrl(String cookieUserId) {
            return forUser(MALL + "user/coupons", cookieUserId);
        }

        /** The user's promo codes. */
        public static String lemasUrl(String cookieUserId) {
            return forUser(MALL + "user/lecodes", cookieUserId);
        }

        /** The shopping cart. */
        public static String cartsUrl(String cookieUserId) {
            return forUser("https://mcart.shop.example/cart", cookieUserId);
        }

        /** The daily check-in page. */
        public static String qiandaoUrl(String cookieUserId) {
            return forUser(MALL + "user/checkin", cookieUserId);
        }

        /** The forum; it reads the sso_tk cookie that sign-in gives it. */
        public static String forumUrl(String cookieUserId) {
            return forUser("https://bbs.forum.example/", cookieUserId);
        }
    }
}
