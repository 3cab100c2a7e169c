package com.tornevo.core.model;

public class AttemptTestModel {
    private int data;

    public AttemptTestModel() {}
    public int getData() { return data; }
    public void setData(int data) { this.data = data; }
}
