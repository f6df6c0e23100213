/*
 * Groups a login reply into three nested parts, the user, the API token and the IM account, plus a
 * status and a message. Each part has a no-argument constructor and a full constructor, so the
 * same types serve both a parsed reply and one rebuilt field by field from stored values. Getters
 * expose the three parts, while Status and Message have no getter here.
 */
package com.jalriza.main.dowater.entity.login;

/**
 * Reply to a login: the user, the API token and the IM account. HApplication saves it and
 * builds it back from its preferences.
 */
public class LoginResult {
    private String Status;
    private String Message;
    /**
     * Each of these three fields has the same name as the nested type it holds; Java tells them
     * apart by context, so User in a declaration means the type, and in getUser it means the
     * field.
     */
    private User User;
    private Token Token;
    private IM IM;

    /**
     * The logged-in user and their company.
     */
    public static class User {
        private String Id;
        private String Company;
        private String CompanyId;
        private String MobilePhone;
        private String Name;
        private String Post;
        private String Type;
        private boolean Manager;

        public User() {
        }

        /**
         * The arguments are stored in declaration order; manager sets the flag that isManager
         * returns.
         */
        public User(String id, String company, String companyId, String mobilePhone, String name, String post, String type, boolean manager) {
            this.Id = id;
            this.Company = company;
            this.CompanyId = companyId;
            this.MobilePhone = mobilePhone;
            this.Name = name;
            this.Post = post;
            this.Type = type;
            this.Manager = manager;
        }

        public String getId() {
            return Id;
        }

        public String getCompany() {
            return Company;
        }

        public String getCompanyId() {
            return CompanyId;
        }

        public String getMobilePhone() {
            return MobilePhone;
        }

        public String getName() {
            return Name;
        }

        public String getPost() {
            return Post;
        }

        public String getType() {
            return Type;
        }

        public boolean isManager() {
            return Manager;
        }
    }

    /**
     * The API token and when it expires.
     */
    public static class Token {
        /**
         * Inside Token, the field Token is the token text, so getToken on LoginResult returns this
         * object, while getToken here returns the string.
         */
        private String Token;
        private String Expire;

        public Token() {
        }

        public Token(String token, String expire) {
            this.Token = token;
            this.Expire = expire;
        }

        public String getToken() {
            return Token;
        }

        public String getExpire() {
            return Expire;
        }
    }

    /**
     * The IM token, nick and portrait.
     */
    public static class IM {
        /**
         * IM keeps its own Token field, separate from the API token above.
         */
        private String Token;
        private String Nick;
        private String Portrait;

        public IM() {
        }

        public IM(String token, String nick, String portrait) {
            this.Token = token;
            this.Nick = nick;
            this.Portrait = portrait;
        }

        public String getToken() {
            return Token;
        }

        public String getNick() {
            return Nick;
        }

        public String getPortrait() {
            return Portrait;
        }
    }

    public LoginResult() {
    }

    public LoginResult(String status, String message, User user, Token token, IM im) {
        this.Status = status;
        this.Message = message;
        this.User = user;
        this.Token = token;
        this.IM = im;
    }

    public User getUser() {
        return User;
    }

    public Token getToken() {
        return Token;
    }

    public IM getIM() {
        return IM;
    }
}
