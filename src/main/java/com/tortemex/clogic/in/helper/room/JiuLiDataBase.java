/*
 * Abstract database type whose subclasses supply the JiuLiDao through getDao.
 */
package com.tortemex.clogic.in.helper.room;

import com.tortemex.miaole.jlpkgbb.jlclsfff;

public abstract class JiuLiDataBase extends jlclsfff {
    public abstract JiuLiDao getDao();
}
