/*
 * Holds a vehicle's name, weight, volume and size as text; every field starts empty except
 * carSize, which starts as a fixed dimension string.
 */
package com.example.zckp.mybmodel;

public class ManYunBaoCarInfo extends BaseModel{
    String name ="";
    String weight = ""; // 重量
    String volumn = "";// 体积
    String carSize = "2.05*1.37*1.22";
    @Override
    public String getfilterStr() {
        // Returns null, so anything that calls getfilterStr on this model has to handle null.
        return null;
    }

    public String getCarSize() {
        return carSize;
    }

    public String getName() {
        return name;
    }

    public String getVolumn() {
        return volumn;
    }

    public String getWeight() {
        return weight;
    }

    public void setCarSize(String carSize) {
        this.carSize = carSize;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVolumn(String volumn) {
        this.volumn = volumn;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
