package com.prisalin.agentapp2;

import com.prisalin.modulemarketbase.database.BaseDao;

/**
 * The photos waiting for compression.
 */
public class CompressRecordDao extends BaseDao<CompressRecord> {
}
