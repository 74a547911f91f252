/*
 * Collects the device's hardware profile for the tracker: type, model, firmware, vendor, CPU,
 * battery, storage, screens and cameras. The single-valued parts are created with the object, so
 * their getters never return null and callers fill them in place through the returned object.
 * Screens and cameras start as empty lists that grow through addScreen and addCamera.
 */
package com.letv.tracker.env;

import com.letv.tracker.msg.bean.Version;

import java.util.ArrayList;
import java.util.List;

public class Hardware {
    public enum Type {
        Phone
    }

    private Type deviceType;
    private String model;
    /**
     * Firmware and vendor versions start empty and are filled later through setVersion on the
     * object the getter returns.
     */
    private Version firmwareVersion = new Version();
    private Vendor vendor = new Vendor();
    private Cpu cpu = new Cpu();
    private Battery battery = new Battery();
    private Storage storage = new Storage();
    /**
     * The lists take duplicates and nulls, and getScreens and getCameras hand back these same
     * lists, so changes made through them show here.
     */
    private List<Screen> screens = new ArrayList<Screen>();
    private List<CameraBean> cameras = new ArrayList<CameraBean>();

    public void setDeviceType(Type deviceType) {
        this.deviceType = deviceType;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }

    public Version getFirmwareVersion() {
        return firmwareVersion;
    }

    public Vendor getVendor() {
        return vendor;
    }

    public Cpu getCpu() {
        return cpu;
    }

    public Battery getBattery() {
        return battery;
    }

    public Storage getStorage() {
        return storage;
    }

    public void addScreen(Screen screen) {
        screens.add(screen);
    }

    public List<Screen> getScreens() {
        return screens;
    }

    public void addCamera(CameraBean camera) {
        cameras.add(camera);
    }

    public List<CameraBean> getCameras() {
        return cameras;
    }

    /**
     * Vendor name plus its own Version, created with the vendor so getVersion is never null.
     */
    public static class Vendor {
        private String name;
        private Version version = new Version();

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public Version getVersion() {
            return version;
        }
    }

    /**
     * The architecture is sent as the CPU's version.
     */
    public static class Cpu {
        private String version;
        private int cores;
        private String maxFrequency;

        public void setArchitecture(String architecture) {
            this.version = architecture;
        }

        public String getVersion() {
            return version;
        }

        public void setCoreCount(int cores) {
            this.cores = cores;
        }

        public int getCores() {
            return cores;
        }

        public void setMaxFrequency(String maxFrequency) {
            this.maxFrequency = maxFrequency;
        }

        public String getMaxFrequency() {
            return maxFrequency;
        }
    }

    /**
     * Filled from the battery broadcast; the level stays -1 until the first one.
     */
    public static class Battery {
        /**
         * Starting at -1 rather than the int default 0 lets readers tell "not read yet" from an
         * empty battery.
         */
        private int level = -1;
        private int scale;
        private String temperature;
        private String plugType;
        private boolean charging;

        public void setLevel(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }

        public void setScale(int scale) {
            this.scale = scale;
        }

        /**
         * setText stores the battery temperature, kept as text.
         */
        public void setText(String temperature) {
            this.temperature = temperature;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setType(String plugType) {
            this.plugType = plugType;
        }

        /**
         * Boolean.parseBoolean gives true only for "true" in any case, so "TRUE" is true while
         * "1", "yes" or null leave charging false.
         */
        public void setIsCharging(String charging) {
            this.charging = Boolean.parseBoolean(charging);
        }

        public boolean isCharging() {
            return charging;
        }
    }
}
