/*
 * Plain holder for one user's fields, all strings except the integer role code, each with a getter
 * and setter that neither check nor convert the value.
 */
package pe.allenia.model;

/**
 * A user synced from the server, as the usuarios table stores it.
 */
public class Usuario {
    /**
     * Kept exactly as given to the setter; nothing in this class hashes, trims or compares it.
     */
    String userClave;
    /**
     * Java default 0 until set; the rest of the fields default to null, not an empty string.
     */
    int userCodigoRol;
    String userDepartamento;
    String userId;
    String userMenu;
    String userName;
    String userRol;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserClave() {
        return userClave;
    }

    public void setUserClave(String userClave) {
        this.userClave = userClave;
    }

    public String getUserRol() {
        return userRol;
    }

    public void setUserRol(String userRol) {
        this.userRol = userRol;
    }

    public int getUserCodigoRol() {
        return userCodigoRol;
    }

    public void setUserCodigoRol(int userCodigoRol) {
        this.userCodigoRol = userCodigoRol;
    }

    public String getUserDepartamento() {
        return userDepartamento;
    }

    public void setUserDepartamento(String userDepartamento) {
        this.userDepartamento = userDepartamento;
    }

    public String getUserMenu() {
        return userMenu;
    }

    public void setUserMenu(String userMenu) {
        this.userMenu = userMenu;
    }
}
