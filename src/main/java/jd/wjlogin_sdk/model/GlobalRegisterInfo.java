// Who registers.
package jd.wjlogin_sdk.model;

/**
 * A plain mutable holder: the public fields and the setters write the same values with no checks,
 * so null and empty values pass through as given.
 */
public class GlobalRegisterInfo {
    public int regType;
    public String firstName;
    public String lastName;
    public String mobile;
    public String email;
    public String reserve;

    public void setRegType(int regType) {
        this.regType = regType;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }
}
