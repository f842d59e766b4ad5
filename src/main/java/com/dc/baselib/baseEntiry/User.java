/*
 * Plain data holders for the signed-in account and its verified identity record, filled by Gson
 * from the response JSON, whose keys the field names match. User only has getters; the nested
 * record adds setters for some of its fields, while id, name, idCardNumber, address and phone stay
 * getter-only.
 */
package com.dc.baselib.baseEntiry;

/**
 * The signed-in account; type 4 is a worker.
 */
public class User {

    /**
     * An int with no null, so it reads 0 when the response has no type key; compare it with 4 to
     * test for a worker.
     */
    private int type;
    private String name;
    private String phone;
    /**
     * Snake case keeps the field name identical to the response key, since Gson maps fields by
     * name and no annotation renames it. Null when the response has no such object.
     */
    private RealInfoBean real_info;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public RealInfoBean getReal_info() {
        return real_info;
    }

    /**
     * The person's verified identity record (GET /auth/v1/realinfos/{id}/). Sex "1" is male.
     */
    public static class RealInfoBean {

        /**
         * The record's id, the {id} of the GET path in the class comment.
         */
        private int id;
        private String name;
        private String idCardNumber;
        /**
         * A string code, not a boolean: "1" means male, so compare it with equals("1"), never ==.
         */
        private String sex;
        private String education;
        private String political;
        private String maritalStatus;
        private String photo;
        private String address;
        private String phone;
        private String positiveIDCardImage;
        private String negativeIDCardImage;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIdCardNumber() {
            return idCardNumber;
        }

        public String getSex() {
            return sex;
        }

        /**
         * A setter changes only this object; nothing in this class sends the change anywhere.
         */
        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getPolitical() {
            return political;
        }

        public void setPolitical(String political) {
            this.political = political;
        }

        public String getMaritalStatus() {
            return maritalStatus;
        }

        public void setMaritalStatus(String maritalStatus) {
            this.maritalStatus = maritalStatus;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getPositiveIDCardImage() {
            return positiveIDCardImage;
        }

        public void setPositiveIDCardImage(String positiveIDCardImage) {
            this.positiveIDCardImage = positiveIDCardImage;
        }

        public String getNegativeIDCardImage() {
            return negativeIDCardImage;
        }

        public void setNegativeIDCardImage(String negativeIDCardImage) {
            this.negativeIDCardImage = negativeIDCardImage;
        }
    }
}
