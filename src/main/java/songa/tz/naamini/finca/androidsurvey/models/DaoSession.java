/*
 * Gives each session its own copies of the three DAO configs with the chosen identity scope,
 * builds the LoanAppQsn, SaveProdQsn and User DAOs on them, and registers each DAO under its
 * entity class. Callers reach the DAOs through the getters, and DaoMaster.newSession makes the
 * session.
 */
package songa.tz.naamini.finca.androidsurvey.models;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import songa.tz.naamini.finca.model.LoanAppQsn;
import songa.tz.naamini.finca.model.LoanAppQsnDao;
import songa.tz.naamini.finca.model.SaveProdQsn;
import songa.tz.naamini.finca.model.SaveProdQsnDao;
import songa.tz.naamini.finca.model.User;
import songa.tz.naamini.finca.model.UserDao;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig loanAppQsnDaoConfig;
    private final DaoConfig saveProdQsnDaoConfig;
    private final DaoConfig userDaoConfig;

    private final LoanAppQsnDao loanAppQsnDao;
    private final SaveProdQsnDao saveProdQsnDao;
    private final UserDao userDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope, so entities cached here are not
        // shared with other sessions made from the same master.
        loanAppQsnDaoConfig = daoConfigMap.get(LoanAppQsnDao.class).clone();
        // IdentityScopeType.Session keeps one object per row loaded in this session; None keeps
        // none.
        loanAppQsnDaoConfig.initIdentityScope(type);

        saveProdQsnDaoConfig = daoConfigMap.get(SaveProdQsnDao.class).clone();
        saveProdQsnDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        loanAppQsnDao = new LoanAppQsnDao(loanAppQsnDaoConfig, this);
        saveProdQsnDao = new SaveProdQsnDao(saveProdQsnDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);

        // Maps each entity class to its DAO, so the session's generic calls, such as insert or
        // load given an entity, find the right DAO.
        registerDao(LoanAppQsn.class, loanAppQsnDao);
        registerDao(SaveProdQsn.class, saveProdQsnDao);
        registerDao(User.class, userDao);
    }

    public LoanAppQsnDao getLoanAppQsnDao() {
        return loanAppQsnDao;
    }

    public SaveProdQsnDao getSaveProdQsnDao() {
        return saveProdQsnDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }
}
