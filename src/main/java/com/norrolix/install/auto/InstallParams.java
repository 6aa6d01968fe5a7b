/*
 * Holds the top-level install choices: language, time zone, key path, install type, install
 * directory, and three switches for initializing a database, creating its service and starting it.
 * The database settings live in a nested InitDBParams, which is null until setInitDBParams is
 * called. Each field pairs with a public node-name constant, and setters store values without
 * checks.
 */
package com.norrolix.install.auto;

public class InstallParams {

    /**
     * 安装客户端和服务器
     */
    public static final int INSTALL_TYPE_ALL = 0;
    
    /**
     * 仅安装服务器
     */
    public static final int INSTALL_TYPE_SERVER = 1;
    
    /**
     *  仅安装客户端
     */
    public static final int INSTALL_TYPE_CLIENT = 2;
    
    /**
     * Language and keyPath have no defaults and read as null until set.
     */
    public static final String LANGUAGE_NODE_NAME = "LANGUAGE";
    /**
     *  安装语言
     */
    private String language;
    
    /**
     * Time zone is an int defaulting to 8 * 60 = 480, the +08:00 offset counted in minutes.
     * InitDBParams stores its time zone as a String instead.
     */
    public static final String TIME_ZONE_NODE_NAME = "TIME_ZONE";
    /**
     * 时区
     */
    private int timeZone = 8 * 60;
    
    public static final String KEY_NODE_NAME = "KEY";
    /**
     * 密钥地址
     */
    private String keyPath;
    
    /**
     * Install type defaults to 0 (client and server). The setter accepts any int, although only 0,
     * 1 and 2 are named.
     */
    public static final String INSTALL_TYPE_NODE_NAME = "INSTALL_TYPE";
    /**
     * 安装类型，1：服务器、2客户端、0：客户端和服务器
     */
    private int installType = INSTALL_TYPE_ALL;
    
    public static final String INSTALL_PATH_NODE_NAME = "INSTALL_PATH";
    /**
     * 安装目录
     */
    private String installPath;
    
    /**
     * This switch and the two service switches are primitive booleans, so they default to false.
     */
    public static final String INIT_DB_NODE_NAME = "INIT_DB";
    /**
     * 是否需要初始化数据库
     */
    private boolean needInitDB;
    
    public static final String DB_PARAMS_NODE_NAME = "DB_PARAMS";
    /**
     * 初始化数据库参数
     */
    private InitDBParams initDBParams;
    
    public static final String CREATE_DB_SERVICE_NODE_NAME = "CREATE_DB_SERVICE";
    /**
     * 创建数据库服务
     */
    private boolean createDBService;
    
    public static final String STARTUP_DB_SERVICE_NODE_NAME = "STARTUP_DB_SERVICE";
    /**
     * 启动服务
     */
    private boolean startupDBService;

    public int getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(int timeZone) {
		this.timeZone = timeZone;
	}

	public String getKeyPath() {
        return keyPath;
    }

    public void setKeyPath(String keyPath) {
        this.keyPath = keyPath;
    }

    public int getInstallType() {
        return installType;
    }

    public void setInstallType(int installType) {
        this.installType = installType;
    }

    public String getInstallPath() {
        return installPath;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    public boolean isNeedInitDB() {
        return needInitDB;
    }

    public void setNeedInitDB(boolean needInitDB) {
        this.needInitDB = needInitDB;
    }

    /**
     * May return null when no InitDBParams has been set, even if isNeedInitDB is true.
     */
    public InitDBParams getInitDBParams() {
        return initDBParams;
    }

    public void setInitDBParams(InitDBParams initDBParams) {
        this.initDBParams = initDBParams;
    }

    public boolean isCreateDBService() {
        return createDBService;
    }

    public void setCreateDBService(boolean createDBService) {
        this.createDBService = createDBService;
    }

    public boolean isStartupDBService() {
        return startupDBService;
    }

    public void setStartupDBService(boolean startupDBService) {
        this.startupDBService = startupDBService;
    }

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
}
