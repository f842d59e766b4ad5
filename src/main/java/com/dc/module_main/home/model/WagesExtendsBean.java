/*
 * One wage record. Amounts, dates and the pay channel stay as strings, and confirm is a flag.
 * There are no setters, so the values come from the response.
 */
package com.dc.module_main.home.model;

/**
 * One wage record from GET /project/v1/workerWages/.
 */
public class WagesExtendsBean {

    private int id;
    private String corpName;
    /**
     * Kept as a string, so any arithmetic needs parsing first.
     */
    private String actualAmount;
    private String workerBankCardNumber;
    private String balanceDate;
    // "2" means cash.
    private String payChannel;
    private boolean confirm;

    public int getId() {
        return id;
    }

    public String getCorpName() {
        return corpName;
    }

    public String getActualAmount() {
        return actualAmount;
    }

    public String getWorkerBankCardNumber() {
        return workerBankCardNumber;
    }

    public String getBalanceDate() {
        return balanceDate;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public boolean isConfirm() {
        return confirm;
    }
}
