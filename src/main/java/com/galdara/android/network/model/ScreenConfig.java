/*
 * Holds screen configuration that Gson fills from JSON using the @SerializedName keys, and
 * implements Parcelable so it can travel between Android components. Web-view settings cover the
 * login and about screens, each with a home value and a tree of drawer menus and sub-menus, and
 * the contact settings hold the category list. In every class the Parcel constructor must read
 * fields in exactly the order writeToParcel writes them. Nested objects are written with
 * writeParcelable and rebuilt through their CREATOR with readParcelable and the matching class
 * loader.
 */
package com.galdara.android.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ScreenConfig implements Parcelable {

    /**
     * Initialize required data.
     */
    public ScreenConfig(Parcel parcel) {
        // The class loader lets readParcelable find the nested CREATOR, and a null written by
        // writeParcelable reads back as null.
        webViewScreenConfig = parcel.readParcelable(WebViewScreenConfig.class.getClassLoader());
        contactScreenConfig = parcel.readParcelable(ContactScreenConfig.class.getClassLoader());
    }

    /**
     * Returns config data for login/about screen.
     */
    public WebViewScreenConfig getWebViewScreenConfig() {
        return webViewScreenConfig;
    }

    /**
     * Returns config data for Contact Us screen.
     */
    public ContactScreenConfig getContactScreenConfig() {
        return contactScreenConfig;
    }

    @Override
    public int describeContents() {
        // Returns zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with the Parcel constructor above.
        dest.writeParcelable(webViewScreenConfig, 0);
        dest.writeParcelable(contactScreenConfig, 0);
    }

    /**
     * Gson maps the JSON key "webview" here, not the field name.
     */
    @SerializedName("webview")
    private WebViewScreenConfig webViewScreenConfig;

    @SerializedName("contact")
    private ContactScreenConfig contactScreenConfig;

    public static class WebViewScreenConfig implements Parcelable {

        @SerializedName("login")
        private ScreenDetails loginDetails;

        @SerializedName("about")
        private ScreenDetails aboutDetails;

        /**
         * Reads login before about, matching writeToParcel.
         */
        public WebViewScreenConfig(Parcel source) {
            loginDetails = source.readParcelable(ScreenDetails.class.getClassLoader());
            aboutDetails = source.readParcelable(ScreenDetails.class.getClassLoader());
        }

        public ScreenDetails getLoginDetails() {
            return loginDetails;

        }

        public ScreenDetails getAboutDetails() {
            return aboutDetails;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(loginDetails, 0);
            dest.writeParcelable(aboutDetails, 0);
        }

        /**
         * Android needs a public static field named exactly CREATOR so that readParcelable can
         * rebuild this type.
         */
        public static final Parcelable.Creator<WebViewScreenConfig> CREATOR = new Parcelable.Creator<WebViewScreenConfig>() {

            @Override
            public WebViewScreenConfig createFromParcel(Parcel source) {
                return new WebViewScreenConfig(source);
            }

            @Override
            public WebViewScreenConfig[] newArray(int size) {
                return new WebViewScreenConfig[size];
            }
        };
    }

    public static class ScreenDetails implements Parcelable {
        /**
         * Reads home first and then the menu list; when writeTypedList wrote a null list,
         * createTypedArrayList returns null.
         */
        public ScreenDetails(Parcel source) {
            home = source.readString();
            drawerMenuList = source.createTypedArrayList(DrawerMenu.CREATOR);
        }

        public String getHome() {
            return home;
        }

        public List<DrawerMenu> getDrawerMenuList() {
            return drawerMenuList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(home);
            dest.writeTypedList(drawerMenuList);
        }

        public static final Parcelable.Creator<ScreenDetails> CREATOR = new Parcelable.Creator<ScreenDetails>() {

            @Override
            public ScreenDetails createFromParcel(Parcel source) {
                return new ScreenDetails(source);
            }

            @Override
            public ScreenDetails[] newArray(int size) {
                return new ScreenDetails[size];
            }
        };

        private String home;

        /**
         * Gson maps the JSON key "drawer" to this list.
         */
        @SerializedName("drawer")
        private List<DrawerMenu> drawerMenuList;
    }

    public static class DrawerMenu implements Parcelable {
        /**
         * Reads title, link and then the sub-menus, in the same order writeToParcel writes them.
         */
        public DrawerMenu(Parcel source) {
            title = source.readString();
            link = source.readString();
            drawerSubMenuList = source.createTypedArrayList(DrawerSubMenu.CREATOR);
        }

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }

        public List<DrawerSubMenu> getSubMenuList() {
            return drawerSubMenuList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(link);
            dest.writeTypedList(drawerSubMenuList);
        }

        public static final Parcelable.Creator<DrawerMenu> CREATOR = new Parcelable.Creator<DrawerMenu>() {

            @Override
            public DrawerMenu createFromParcel(Parcel source) {
                return new DrawerMenu(source);
            }

            @Override
            public DrawerMenu[] newArray(int size) {
                return new DrawerMenu[size];
            }
        };

        private String title;
        private String link;

        /**
         * Declared as an ArrayList, which accepts createTypedArrayList's result directly; the
         * getter exposes it as a List.
         */
        @SerializedName("sub")
        private ArrayList<DrawerSubMenu> drawerSubMenuList;
    }

    public static class DrawerSubMenu implements Parcelable {
        private String title;

        /**
         * Reads title before url, matching writeToParcel.
         */
        public DrawerSubMenu(Parcel source) {
            title = source.readString();
            url = source.readString();
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        private String url;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(url);
        }

        public static final Parcelable.Creator<DrawerSubMenu> CREATOR = new Parcelable.Creator<DrawerSubMenu>() {

            @Override
            public DrawerSubMenu createFromParcel(Parcel source) {
                return new DrawerSubMenu(source);
            }

            @Override
            public DrawerSubMenu[] newArray(int size) {
                return new DrawerSubMenu[size];
            }
        };
    }

    public static class ContactScreenConfig implements Parcelable {

        public ContactScreenConfig(Parcel source) {
            // Pairs with writeStringList, and a null list written there comes back as null.
            categories = source.createStringArrayList();
        }

        public List<String> getCategories() {
            return categories;
        }

        /**
         * Order matters, because ContactUsActivity treats spinner positions as indexes into this
         * list.
         */
        private List<String> categories;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringList(categories);
        }

        public static final Parcelable.Creator<ContactScreenConfig> CREATOR = new Parcelable.Creator<ContactScreenConfig>() {

            @Override
            public ContactScreenConfig createFromParcel(Parcel source) {
                return new ContactScreenConfig(source);
            }

            @Override
            public ContactScreenConfig[] newArray(int size) {
                return new ContactScreenConfig[size];
            }
        };
    }

    /**
     * Rebuilds a whole ScreenConfig, which in turn rebuilds its nested configs through their own
     * CREATORs.
     */
    public static final Parcelable.Creator<ScreenConfig> CREATOR = new Parcelable.Creator<ScreenConfig>() {

        @Override
        public ScreenConfig createFromParcel(Parcel source) {
            return new ScreenConfig(source);
        }

        @Override
        public ScreenConfig[] newArray(int size) {
            return new ScreenConfig[size];
        }
    };
}
