-- Tables of the client-server and web dictionaries (DataDictionaryFactory).
-- DL_Config: KernelConfigImplSimpleDB; DataType is the ordinal of org.norrodor.datalayer.DataType
-- (0 DT_STRING, 3 DT_INT, 8 DT_DATE, ...) and DataValue the value as an ISO string (dates yyyyMMdd).
-- DL_User: IdentificationAgentImplUserPassword.
CREATE TABLE DL_Config (Name VARCHAR(100) NOT NULL PRIMARY KEY, DataType INT NOT NULL, DataValue VARCHAR(4000));
CREATE TABLE DL_User (Login VARCHAR(100) NOT NULL PRIMARY KEY, Password VARCHAR(100) NOT NULL, DisplayName VARCHAR(200));
