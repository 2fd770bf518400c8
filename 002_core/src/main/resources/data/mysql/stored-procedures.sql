-- Stored procedures of the enterprise database, run first on every start with "/" as the
-- statement separator (so that ";" may appear inside a procedure body). The program calls no
-- procedure, so there is none yet. A procedure added here must survive a second run, e.g.
--   DROP PROCEDURE IF EXISTS name
--   /
--   CREATE PROCEDURE name() BEGIN ...; END
--   /
-- The script runner refuses a script without any statement, hence this one, which changes nothing.
SELECT 1
/
