/*
 * Describes one image entry by name and memory size, with a boolean choice flag that starts false.
 */
package com.qualaro.t9.model;

public class ImageManage extends BaseModel {
    private String namne = "";
    private String memorySize = "";
    private boolean isChoice = false;

    public ImageManage() {
    }

    public String getMemorySize() {
        return memorySize;
    }

    public String getNamne() {
        return namne;
    }

    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    public void setMemorySize(String memorySize) {
        this.memorySize = memorySize;
    }

    public void setNamne(String namne) {
        this.namne = namne;
    }

    /**
     * The one-argument form leaves memorySize at its empty default; neither constructor touches
     * isChoice.
     */
    public ImageManage(String namne, String memorySize) {
        this.namne = namne;
        this.memorySize = memorySize;
    }
    public ImageManage(String namne){
        this.namne=namne;
    }

    /**
     * Returns an empty string regardless of the fields.
     */
    @Override
    public String getfilterStr() {
        return "";
    }
}
