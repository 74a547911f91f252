/*
 * Holds one settlement row of the profit list: the batch id, amounts before tax, tax, after tax
 * and settled, and settlement and invoice status, each kept as a string with plain getters and
 * setters.
 */
package com.letv.alliance.android.client.profit.profitdetail.data;

public class ProfitDetailBean {
    private String settlementBatchId;
    /**
     * Amounts stay strings as received, so nothing is rounded or parsed here; a caller has to
     * parse them before doing any arithmetic.
     */
    private String beforeTaxAmount;
    private String taxAmount;
    private String afterTaxAmount;
    private String settlementAmount;
    /**
     * Status and invoice status are free strings; nothing in this class limits them to a fixed set
     * of values.
     */
    private String status;
    private String invoiceStatus;

    public String getSettlementBatchId() {
        return settlementBatchId;
    }

    public void setSettlementBatchId(String settlementBatchId) {
        this.settlementBatchId = settlementBatchId;
    }

    public String getBeforeTaxAmount() {
        return beforeTaxAmount;
    }

    public void setBeforeTaxAmount(String beforeTaxAmount) {
        this.beforeTaxAmount = beforeTaxAmount;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getAfterTaxAmount() {
        return afterTaxAmount;
    }

    public void setAfterTaxAmount(String afterTaxAmount) {
        this.afterTaxAmount = afterTaxAmount;
    }

    public String getSettlementAmount() {
        return settlementAmount;
    }

    public void setSettlementAmount(String settlementAmount) {
        this.settlementAmount = settlementAmount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    public void setInvoiceStatus(String invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    @Override
    public String toString() {
        // Each field is printed inside quotes, so a null field shows as 'null' and looks the same
        // as the text null.
        return "ProfitDetailBean{" +
                "settlementBatchId='" + settlementBatchId + '\'' +
                ", beforeTaxAmount='" + beforeTaxAmount + '\'' +
                ", taxAmount='" + taxAmount + '\'' +
                ", afterTaxAmount='" + afterTaxAmount + '\'' +
                ", settlementAmount='" + settlementAmount + '\'' +
                ", status='" + status + '\'' +
                ", invoiceStatus='" + invoiceStatus + '\'' +
                '}';
    }

}
