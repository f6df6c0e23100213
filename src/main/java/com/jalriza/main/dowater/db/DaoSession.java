/*
 * Builds one DAO per entity for a single session, each from its own copy of the master's config,
 * and registers it under its entity class so the session's generic calls find the right DAO. The
 * identity-scope type is chosen per session, so two sessions cache loaded entities separately.
 */
package com.jalriza.main.dowater.db;

import com.jalriza.main.dowater.entity.chat.DWGroup;
import com.jalriza.main.dowater.entity.chat.DWGroupMember;
import com.jalriza.main.dowater.entity.chat.DWUser;
import com.jalriza.main.dowater.entity.chat.DWUserWithProject;
import com.jalriza.main.dowater.entity.collect.Collection;
import com.jalriza.main.dowater.entity.contact.Contact;
import com.jalriza.main.dowater.entity.region.City;
import com.jalriza.main.dowater.entity.region.Province;
import com.jalriza.main.dowater.entity.sewagetype.SewageType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * One session on the app database: holds a DAO for each of the nine entities.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These final fields are set once in the constructor, so each getter returns the same DAO for
     * the whole life of the session.
     */
    private final CityDao cityDao;
    private final CollectionDao collectionDao;
    private final ContactDao contactDao;
    private final DWGroupDao dWGroupDao;
    private final DWGroupMemberDao dWGroupMemberDao;
    private final DWUserDao dWUserDao;
    private final DWUserWithProjectDao dWUserWithProjectDao;
    private final ProvinceDao provinceDao;
    private final SewageTypeDao sewageTypeDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Every DAO built below reads and writes through this Database.
        super(db);

        // config(...) gives each DAO a private clone, so its identity scope belongs to this
        // session alone.
        cityDao = new CityDao(config(daoConfigMap, CityDao.class, type), this);
        collectionDao = new CollectionDao(config(daoConfigMap, CollectionDao.class, type), this);
        contactDao = new ContactDao(config(daoConfigMap, ContactDao.class, type), this);
        dWGroupDao = new DWGroupDao(config(daoConfigMap, DWGroupDao.class, type), this);
        dWGroupMemberDao = new DWGroupMemberDao(config(daoConfigMap, DWGroupMemberDao.class, type), this);
        dWUserDao = new DWUserDao(config(daoConfigMap, DWUserDao.class, type), this);
        dWUserWithProjectDao = new DWUserWithProjectDao(config(daoConfigMap, DWUserWithProjectDao.class, type), this);
        provinceDao = new ProvinceDao(config(daoConfigMap, ProvinceDao.class, type), this);
        sewageTypeDao = new SewageTypeDao(config(daoConfigMap, SewageTypeDao.class, type), this);

        // Maps entity classes to DAOs. AbstractDaoSession methods such as insert(entity) look up
        // the DAO by the entity's class.
        registerDao(City.class, cityDao);
        registerDao(Collection.class, collectionDao);
        registerDao(Contact.class, contactDao);
        registerDao(DWGroup.class, dWGroupDao);
        registerDao(DWGroupMember.class, dWGroupMemberDao);
        registerDao(DWUser.class, dWUserDao);
        registerDao(DWUserWithProject.class, dWUserWithProjectDao);
        registerDao(Province.class, provinceDao);
        registerDao(SewageType.class, sewageTypeDao);
    }

    /** A copy of the master's config for one DAO, with an identity scope of the given type. */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloning leaves the master's config untouched. get returns null, and this line throws, if
        // daoClass was not registered with the master.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        // The scope type decides whether loaded entities are cached by key: Session caches them,
        // None does not.
        config.initIdentityScope(type);
        return config;
    }

    public CityDao getCityDao() {
        return cityDao;
    }

    public CollectionDao getCollectionDao() {
        return collectionDao;
    }

    public ContactDao getContactDao() {
        return contactDao;
    }

    public DWGroupDao getDWGroupDao() {
        return dWGroupDao;
    }

    public DWGroupMemberDao getDWGroupMemberDao() {
        return dWGroupMemberDao;
    }

    /**
     * Returns the DAO built in the constructor, not a new one.
     */
    public DWUserDao getDWUserDao() {
        return dWUserDao;
    }

    public DWUserWithProjectDao getDWUserWithProjectDao() {
        return dWUserWithProjectDao;
    }

    /**
     * Like the other getters, this returns the single DAO instance that is bound to this session's
     * identity scope.
     */
    public ProvinceDao getProvinceDao() {
        return provinceDao;
    }
}
