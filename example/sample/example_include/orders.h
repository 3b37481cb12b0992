/* Found through the example context's include folder example_include. */
#define ORDER_LIMIT 100

EXEC SQL DECLARE ORDERS TABLE
	(ORDER_ID INTEGER NOT NULL,
	 CUSTOMER INTEGER NOT NULL,
	 AMOUNT   DECIMAL(9, 2));

int count_orders(int customer);
