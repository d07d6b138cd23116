{
 "list": [
  {
   "japanese": "家族は四人です",
   "chinese": "我家有四口人",
   "url": "http://www.service.example/oral/19_1.mp3"
  },
  {
   "japanese": "兄が一人います",
   "chinese": "我有一个哥哥",
   "url": "http://www.service.example/oral/19_2.mp3"
  },
  {
   "japanese": "両親は元気です",
   "chinese": "父母身体很好",
   "url": "http://www.service.example/oral/19_3.mp3"
  }
 ]
}