{
 "list": [
  {
   "japanese": "すみません",
   "chinese": "对不起",
   "url": "http://www.service.example/oral/2_1.mp3"
  },
  {
   "japanese": "ごめんなさい",
   "chinese": "抱歉",
   "url": "http://www.service.example/oral/2_2.mp3"
  },
  {
   "japanese": "申し訳ありません",
   "chinese": "非常抱歉",
   "url": "http://www.service.example/oral/2_3.mp3"
  }
 ]
}