-- Stored procedures of the enterprise database, run first on every start with "/" as the
-- statement separator. The program calls none; the script runner refuses a script without a
-- statement, hence this one, which changes nothing.
SELECT 1
/
