/*
 * Groups the device's memory, internal storage and external volumes for the tracker. Memory and
 * internal storage are created with the object, so their getters never return null; external
 * volumes start as an empty list that grows through addExternalStorage.
 */
package com.letv.tracker.env;

import java.util.ArrayList;
import java.util.List;

/**
 * Sizes in KiB, as text.
 */
public class Storage {
    private Memory memory = new Memory();
    private InnerStorage innerStorage = new InnerStorage();
    private List<ExternalStorage> externalStorages = new ArrayList<ExternalStorage>();

    public Memory getMemory() {
        return memory;
    }

    /**
     * getInternalStorage and getInnerStorage return the same object, so a change through either
     * shows in both.
     */
    public InnerStorage getInternalStorage() {
        return innerStorage;
    }

    public InnerStorage getInnerStorage() {
        return innerStorage;
    }

    public void addExternalStorage(ExternalStorage storage) {
        externalStorages.add(storage);
    }

    public List<ExternalStorage> getExternalStorages() {
        return externalStorages;
    }

    public static class Memory {
        private String capacity;

        public void setTotalSize(String capacity) {
            this.capacity = capacity;
        }

        public String getCapacity() {
            return capacity;
        }
    }

    /**
     * setTotalSize fills capacity and setUsedSize fills totalUsed, so getCapacity and getTotalUsed
     * read what those setters stored.
     */
    public static class InnerStorage {
        private String path;
        private String capacity;
        private String totalUsed;

        public void setPath(String path) {
            this.path = path;
        }

        public void setTotalSize(String capacity) {
            this.capacity = capacity;
        }

        public String getCapacity() {
            return capacity;
        }

        public void setUsedSize(String totalUsed) {
            this.totalUsed = totalUsed;
        }

        public String getTotalUsed() {
            return totalUsed;
        }
    }
}
