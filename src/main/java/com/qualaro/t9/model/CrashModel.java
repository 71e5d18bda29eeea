package com.qualaro.t9.model;

/**
 * A crash log file offered for upload: its name, its time and its path, and whether the user checked it.
 */
public class CrashModel {
    private String fileName;
    private String createTime;
    private String fileUri;
    private boolean check;

    public CrashModel(String fileName, String createTime, String fileUri) {
        this.fileName = fileName;
        this.createTime = createTime;
        this.fileUri = fileUri;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFileUri() {
        return fileUri;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
