create table user_ (user_id varchar(64));
create table pubmed (pmid int, user_id varchar(64));
